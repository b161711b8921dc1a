/*
 * Request body that asks to verify devices. It sends one string of registration ids under
 * registration_ids, next to the auth token held by HubbleRequest.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * VerifyDevice request class implements the verify device request argument.
 */
public class VerifyDevice extends HubbleRequest {

	@SerializedName("registration_ids")
	private String mRegistrationList;

	/**
	 * The whole list is one string; any separator between ids is up to the caller.
	 */
	public VerifyDevice(String mAuthToken, String mRegistrationList) {
		super(mAuthToken);
		this.mRegistrationList = mRegistrationList;
	}

	public String getRegistrationList() {
		return mRegistrationList;
	}

	public void setRegistrationList(String mRegistrationList) {
		this.mRegistrationList = mRegistrationList;
	}
}
