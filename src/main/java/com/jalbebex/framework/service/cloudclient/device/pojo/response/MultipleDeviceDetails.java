/*
 * Holds the "data" array of device detail entries and renders them for logging.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class MultipleDeviceDetails extends HubbleResponse {
	@SerializedName("data")
	private DeviceDetailsResponse[] mDeviceDetailsResponse;

	public DeviceDetailsResponse[] getDeviceDetailsResponse() {
		return mDeviceDetailsResponse;
	}

	@Override
	public String toString() {
		String response="";
		// Each entry's text is followed by a comma, so two entries A and B give "{A,B, }"; a null
		// or empty array gives an empty string.
		if (mDeviceDetailsResponse != null && mDeviceDetailsResponse.length > 0) {
				for (int count=0;count<mDeviceDetailsResponse.length;count++){
					response+=mDeviceDetailsResponse[count].toString()+",";
				}
			return "{"+response+" }";
		} else
			return "";
	}

}
