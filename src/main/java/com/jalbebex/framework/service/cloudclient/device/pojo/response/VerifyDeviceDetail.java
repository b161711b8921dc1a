/*
 * Parses a device verification reply: a validity flag, messages and a registration id inside
 * "data", read through null-safe getters.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class VerifyDeviceDetail extends HubbleResponse {

	@SuppressWarnings("unused")
	public class VerifyDeviceResponse {
		@SerializedName("is_valid")
		private boolean isValid;

		@SerializedName("messages")
		private String[] mMessageList;

		@SerializedName("registration_id")
		private String mRegistrationID;
	}

	@SerializedName("data")
	private VerifyDeviceResponse mVerifyDeviceResponse;

	public String getRegistrationID() {
		return mVerifyDeviceResponse != null ? mVerifyDeviceResponse.mRegistrationID
				: null;
	}

	public boolean isValid() {
		// Reports false both for an invalid device and for a reply with no "data" object.
		return mVerifyDeviceResponse != null ? mVerifyDeviceResponse.isValid
				: false;
	}

	public String[] getMessageList() {
		// Null when "data" was absent, else the parsed array itself.
		return mVerifyDeviceResponse != null ? mVerifyDeviceResponse.mMessageList
				: null;
	}
}
