/*
 * Subscription request body that pairs a plan id with one string of device registration ids. They
 * are sent under plan_id and devices_registration_id.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * Subscription request which carries a plan id and a device registration list.
 */
public class Subscription extends HubbleRequest {

	@SerializedName("plan_id")
	private String mPlanID;

	@SerializedName("devices_registration_id")
	private String mRegistrationList;

	/**
	 * Sets only the registration list. The plan id stays null until setPlanID is called.
	 */
	public Subscription(String mAuthToken, String mRegistrationList) {
		super(mAuthToken);
		this.mRegistrationList = mRegistrationList;
	}

	public String getRegistrationList() {
		return mRegistrationList;
	}

	public void setRegistrationList(String registrationList) {
		this.mRegistrationList = registrationList;
	}

	public String getPlanID() {
		return mPlanID;
	}

	public void setPlanID(String planID) {
		this.mPlanID = planID;
	}

}
