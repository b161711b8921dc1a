/*
 * Parses a device registration reply whose "data" object carries local IP, gateway, net mask, a
 * status flag and a numeric id. Each getter reads the nested field directly and returns a fallback
 * when "data" was absent.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class RegistrationDeviceDetails extends HubbleResponse {

	@SuppressWarnings("unused")
	public class RegisterDeviceResponse {
		@SerializedName("local_ip")
		private String mLocalIP;

		@SerializedName("device_status")
		private boolean mStatus;

		@SerializedName("gateway")
		private String mGateWay;

		@SerializedName("net_mask")
		private String mNetMask;

		@SerializedName("id")
		private int mID;
	}

	@SerializedName("data")
	private RegisterDeviceResponse mRegisterDeviceResponse;

	public String getNetMask() {
		return mRegisterDeviceResponse != null ? mRegisterDeviceResponse.mNetMask
				: null;
	}
	
	public String getGateWay() {
		return mRegisterDeviceResponse != null ? mRegisterDeviceResponse.mGateWay
				: null;
	}
	
	public boolean isStatus() {
		// A missing "data" block also yields false, the same as a reported false status.
		return mRegisterDeviceResponse != null ? mRegisterDeviceResponse.mStatus
				: false;
	}
	
	public String getLocalIP() {
		return mRegisterDeviceResponse != null ? mRegisterDeviceResponse.mLocalIP
				: null;
	}
	
	public int getID() {
		// -1 marks a missing "data" block, as the field is a primitive int.
		return mRegisterDeviceResponse != null ? mRegisterDeviceResponse.mID
				: -1;
	}
}
