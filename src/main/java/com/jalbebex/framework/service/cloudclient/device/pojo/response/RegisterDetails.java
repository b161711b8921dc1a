/*
 * Parses a registration reply whose "data" object holds an auth token, signature, numeric id,
 * registration id and plan id. The nested class only stores the values; each outer getter reads
 * its field directly and falls back when "data" is missing.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class RegisterDetails extends HubbleResponse {

	@SuppressWarnings("unused")
	public class DeviceRegistrationResponse {
		@SerializedName("auth_token")
		private String mAuthToken;

		@SerializedName("signature")
		private String mSignature;

		@SerializedName("id")
		private int mID;

		@SerializedName("registration_id")
		private String mRegistrationID;
		
		@SerializedName("plan_id")
		private String mPlanID;
	}

	@SerializedName("data")
	private DeviceRegistrationResponse mAuthenticationResponse;

	public int getID() {
		// -1 stands in for a missing "data" block because an int cannot be null; the string
		// getters below use null instead.
		return mAuthenticationResponse != null ? mAuthenticationResponse.mID
				: -1;
	}

	public String getRegistrationID() {
		return mAuthenticationResponse != null ? mAuthenticationResponse.mRegistrationID
				: null;
	}

	public String getAuthToken() {
		return mAuthenticationResponse != null ? mAuthenticationResponse.mAuthToken
				: null;
	}

	public String getSignature() {
		return mAuthenticationResponse != null ? mAuthenticationResponse.mSignature
				: null;
	}
	
	public String getPlanID() {
		return mAuthenticationResponse != null ? mAuthenticationResponse.mPlanID
				: null;
	}
}
