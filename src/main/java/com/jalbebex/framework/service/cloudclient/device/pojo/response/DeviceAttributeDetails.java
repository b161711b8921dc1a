/*
 * Response wrapper whose data object is a DeviceAttributeResponse. The getter and setter pass it
 * through unchanged, and the getter returns null when the response has no data.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * DeviceAttributeDetails class which has device attribute
 * response.
 */
public class DeviceAttributeDetails extends HubbleResponse {

	@SerializedName("data")
	private DeviceAttributeResponse mDeviceAttributeResponse;

	public DeviceAttributeResponse getDeviceAttributeResponse() {
		return mDeviceAttributeResponse;
	}

	public void setDeviceAttributeResponse(DeviceAttributeResponse mDeviceAttributeResponse) {
		this.mDeviceAttributeResponse = mDeviceAttributeResponse;
	}

}
