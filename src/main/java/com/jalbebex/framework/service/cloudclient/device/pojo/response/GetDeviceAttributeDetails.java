/*
 * Holds the "data" array of device attribute entries from a reply, with a plain getter and setter.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class GetDeviceAttributeDetails extends HubbleResponse {

	@SerializedName("data")
	private DeviceAttributeResponse[] mDeviceAttributeResponse;

	/**
	 * @return the deviceAttributeResponse
	 */
	public DeviceAttributeResponse[] getDeviceAttributeResponse() {
		// Returns the array held by this object itself, so changes made through it show here; null
		// when the reply had no "data" array.
		return mDeviceAttributeResponse;
	}

	/**
	 * @param deviceAttributeResponse
	 *            the deviceAttributeResponse to set
	 */
	public void setDeviceAttributeResponse(
			DeviceAttributeResponse[] deviceAttributeResponse) {
		this.mDeviceAttributeResponse = deviceAttributeResponse;
	}

}
