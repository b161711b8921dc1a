package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of setting or reading a device's schedule: the envelope, and in "data" the schedule as it
 * was set.
 */
public class DeviceReqStatusDetails extends HubbleResponse {

    @SerializedName("data")
    private ScheduleResponse mScheduleResponse;

    /** The schedule's data as setDeviceSchedule sent it; null when the reply has none. */
    public String getSchedule() {
        return mScheduleResponse != null ? mScheduleResponse.mData : null;
    }

    public class ScheduleResponse {
        @SerializedName("data")
        private String mData;
    }
}
