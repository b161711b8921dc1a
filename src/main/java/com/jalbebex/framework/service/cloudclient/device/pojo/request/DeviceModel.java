/*
 * Holds a device model ID alongside the auth token; the ID is set at construction and can be
 * replaced through setDeviceModelId.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.Expose;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class DeviceModel extends HubbleRequest {

    /**
     * Being transient keeps this field out of Gson's default output and Java serialization, and
     * the Expose flags exclude it as well when Gson applies them.
     */
    @Expose(deserialize = false, serialize = false)
    private transient String mDeviceModelID;

    public DeviceModel(String authToken, String deviceModelId) {
        super(authToken);
        this.mDeviceModelID = deviceModelId;
    }

    public String getDeviceModelID() {
        return mDeviceModelID;
    }

    public void setDeviceModelId(String registrationID) {
        this.mDeviceModelID = registrationID;
    }
}
