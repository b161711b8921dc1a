/*
 * Response to a device availability check. Gson fills the nested data object, and the getters read
 * through it, returning null or false when data is absent.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * AvailableDetails class which has device availability details.
 */
public class AvailableDetails extends HubbleResponse {
	@SerializedName("data")
	private AvailableResponse mAvailableResponse;

	public String getDeviceRegistrationID() {
		return mAvailableResponse != null ? mAvailableResponse.mDeviceRegistrationID : null;
	}

	/**
	 * Returns false both when the device is unavailable and when no data arrived, so this value
	 * alone cannot tell the two apart.
	 */
	public boolean isAvailableStaus() {
		return mAvailableResponse != null ? mAvailableResponse.mAvailableStaus : false;
	}

	public String getStatusMessage() {
		return mAvailableResponse != null ? mAvailableResponse.mStatusMessage : null;
	}

	@Override
	public String toString() {
		// Returns an empty string when data is missing.
		return (mAvailableResponse != null ? "{ registration id:- "
				+ mAvailableResponse.mDeviceRegistrationID + ", "
				+ "status  :- " + mAvailableResponse.mAvailableStaus + ", "
				+ "message :- " + mAvailableResponse.mStatusMessage + "}" : "");
	}

	public class AvailableResponse {
		@SerializedName("registration_id")
		private String mDeviceRegistrationID;

		@SerializedName("is_available")
		private boolean mAvailableStaus;

		@SerializedName("details")
		private String mStatusMessage;
	}
}
