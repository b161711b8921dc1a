/*
 * Wraps a reply whose "data" object holds one device-state string under the key
 * DeviceStateResponse, exposed through the nested details object.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class DeviceWakeupResponse extends HubbleResponse {

	@SerializedName("data")
	private DeviceWakeupDetails mDeviceWakeUpDetails;

	public DeviceWakeupDetails getDeviceStateDetails() {
		
		return mDeviceWakeUpDetails;
	}

	@Override
	public String toString() {
		
		// Returns null, not an empty string, when "data" was absent.
		return mDeviceWakeUpDetails != null ? "Device State :- " + mDeviceWakeUpDetails.mDeviceStateResponse : null;
	}

	public class DeviceWakeupDetails {
		@SerializedName("DeviceStateResponse")
		private String mDeviceStateResponse;

		public String getDeviceStateResponse() {
			return mDeviceStateResponse;
		}

	}

}
