/*
 * Response whose data object is a DeviceDetailsResponse, returned unchanged by the getter.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * DeviceDetail class which has the device details response.
 */
public class DeviceDetail  extends HubbleResponse {

	@SerializedName("data")
	private DeviceDetailsResponse mDeviceDetailsResponse;

	public DeviceDetailsResponse getDeviceDetailsResponse() {
		return mDeviceDetailsResponse;
	}

	@Override
	public String toString() {
		// Empty string when data is missing; otherwise the nested object's own text wrapped in
		// braces.
		String deviceData = "";

		if(mDeviceDetailsResponse != null ){
			deviceData = "{"+mDeviceDetailsResponse.toString() + " }";
		}
		return deviceData;
	}
	

}
