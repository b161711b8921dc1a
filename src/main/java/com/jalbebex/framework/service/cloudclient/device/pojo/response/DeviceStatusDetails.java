/*
 * Wraps a device's status code and registration id found under "data". The getters return -1 and
 * null when "data" is absent.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class DeviceStatusDetails extends HubbleResponse {

    @SerializedName("data")
    private StatusResponse mStatusResponse;


    public int getStatus() {
        return mStatusResponse != null ? mStatusResponse.mStatus : -1;
    }

    public String getRegistrationID() {
        return mStatusResponse != null ? mStatusResponse.mRegistrationID : null ;
    }

    @Override
    public String toString() {
        // Returns null rather than an empty string when "data" is missing, so concatenating the
        // result prints "null".
        return mStatusResponse != null ? "{ status:- " + mStatusResponse.mStatus + ", regid:- " + mStatusResponse.mRegistrationID + " }" : null;
    }

    /**
     * The outer class reads these private fields directly, which Java permits for inner class
     * members.
     */
    public class StatusResponse{

        @SerializedName("device_status")
        private int mStatus;

        @SerializedName("registration_id")
        private String mRegistrationID;

    }
}
