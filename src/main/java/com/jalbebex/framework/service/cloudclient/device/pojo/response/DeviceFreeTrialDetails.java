/*
 * Wraps a single free trial record found under "data". toString delegates to that record, or
 * returns an empty string when "data" was absent.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class DeviceFreeTrialDetails extends HubbleResponse {

    @SerializedName("data")
    private DeviceFreeTrialResponse mDeviceFreeTrialResponse;

    public DeviceFreeTrialResponse getDeviceFreeTrialResponse() {
        return mDeviceFreeTrialResponse;
    }

    @Override
    public String toString() {
        return mDeviceFreeTrialResponse != null ? mDeviceFreeTrialResponse.toString() : "";
    }
}
