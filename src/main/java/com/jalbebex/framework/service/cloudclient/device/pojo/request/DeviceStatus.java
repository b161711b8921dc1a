/*
 * Holds a device's registration ID alongside the auth token; the ID is set at construction and can
 * be changed through setRegistrationID.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.Expose;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class DeviceStatus extends HubbleRequest {

    /**
     * Unlike in DeviceID, this field is not transient, so only the Expose flags keep it out of
     * JSON, and only when Gson applies them.
     */
    @Expose(deserialize = false, serialize = false)
    private String mRegistrationID;

    public DeviceStatus(String authToken, String registrationID) {
        super(authToken);
        this.mRegistrationID = registrationID;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.mRegistrationID = registrationID;
    }
}
