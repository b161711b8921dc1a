/*
 * Request that pairs an auth token, handed to HubbleRequest, with one mutable device address.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class RegistrationDevice extends HubbleRequest {
    /**
     * Set by the constructor and replaceable through setDeviceAddress, with no null check.
     */
    private String mDeviceAddress;

    public RegistrationDevice(String authToken, String deviceAddress) {
        super(authToken);
        this.mDeviceAddress = deviceAddress;
    }

    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.mDeviceAddress = deviceAddress;
    }
}
