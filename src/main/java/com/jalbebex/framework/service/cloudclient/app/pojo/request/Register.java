/*
 * Request body for registering an app. It carries the constructor's auth value through
 * HubbleRequest and adds the JSON keys name, device_code and software_version, taken from the
 * private fields by their @SerializedName values.
 */
package com.jalbebex.framework.service.cloudclient.app.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class Register extends HubbleRequest {

    @SerializedName("name")
    private String mAppName;

    @SerializedName("device_code")
    private String mDeviceCode;

    @SerializedName("software_version")
    private String mSoftwareVersion;

    /**
     * Stores the arguments as given. Null values are not rejected here, and AppManagerService only
     * checks that the Register object itself is not null.
     */
    public Register(String auth, String appName, String deviceCode, String softwareVersion) {
        super(auth);
        this.mAppName = appName;
        this.mDeviceCode = deviceCode;
        this.mSoftwareVersion = softwareVersion;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public String getDeviceCode() {
        return mDeviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.mDeviceCode = deviceCode;
    }

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.mSoftwareVersion = softwareVersion;
    }

}
