/*
 * Request body that sends schedule data for one device. Gson writes the registration id, data
 * string and locale under the keys registration_id, data and locale. The auth token goes to the
 * HubbleRequest base.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * Schedule request class which sends schedule data for a device.
 */
public class Schedule extends HubbleRequest {

	@SerializedName("registration_id")
	private String mRegistrationID;

	@SerializedName("data")
	private String mData;

	/**
	 * The constructor does not set this, so it stays null until setLocale is called.
	 */
	@SerializedName("locale")
	private String mLocale;

	public Schedule(String mAuthToken, String regId, String data) {
		super(mAuthToken);
		mRegistrationID = regId;
		mData = data;
	}

	public String getRegistrationID() {
		return mRegistrationID;
	}

	public void setRegistrationID(String mRegistrationID) {
		this.mRegistrationID = mRegistrationID;
	}

	public String getData() {
		return mData;
	}

	public void setData(String mData) {
		this.mData = mData;
	}

	public String getLocale() {
		return mLocale;
	}

	public void setLocale(String locale) {
		this.mLocale = locale;
	}
}
