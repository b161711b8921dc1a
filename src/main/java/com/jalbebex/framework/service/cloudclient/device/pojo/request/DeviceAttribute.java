package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * One attribute (name and value) to set on a device. The registration ID goes in the URL only.
 */
public class DeviceAttribute extends HubbleRequest {

    private transient String mRegistrationID;

    @SerializedName("name")
    private String mName;

    @SerializedName("value")
    private String mValue;

    public DeviceAttribute(String authToken, String registrationID, String name, String value) {
        super(authToken);
        this.mRegistrationID = registrationID;
        this.mName = name;
        this.mValue = value;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }
}
