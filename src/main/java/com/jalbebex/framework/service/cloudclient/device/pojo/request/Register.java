/*
 * Registration request body whose public fields Gson writes under the snake_case keys given in
 * their SerializedName annotations. Name, registration ID, firmware version and time zone come
 * from the constructors, and the other fields come from setters or direct assignment. Under Gson's
 * default settings, fields left null are omitted from the output.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class Register extends HubbleRequest {

    /**
     * The fields are public and also have getters and setters, so callers can write them either
     * way; the accessors perform no checks.
     */
    @SerializedName("name")  public String mName;
    @SerializedName("firmware_version") public String mFirmwareVersion;
    @SerializedName("mode") public String mMode;
    @SerializedName("registration_id") public String mRegistrationID;
    @SerializedName("time_zone") public String mTimeZone;
    @SerializedName("host_ssid") public String mHostSSID;
    @SerializedName("local_ip") public String mLocalIP;
    @SerializedName("host_router") public String mHostRouter;
    @SerializedName("parent_id") public String mParentID;

    /**
     * Passes the auth token to HubbleRequest; mode, SSID, local IP, router and parent ID start out
     * null.
     */
    public Register(String authToken, String name, String registrationID, String firmwareVersion, String timeZone) {
        super(authToken);
        this.mName = name;
        this.mRegistrationID = registrationID;
        this.mFirmwareVersion = firmwareVersion;
        this.mTimeZone = timeZone;
    }


    /**
     * Implicitly calls the no-argument HubbleRequest constructor, so this instance is built
     * without passing any auth token.
     */
    public Register(String name, String registrationID, String firmwareVersion, String timeZone) {
        this.mName = name;
        this.mRegistrationID = registrationID;
        this.mFirmwareVersion = firmwareVersion;
        this.mTimeZone = timeZone;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.mRegistrationID = registrationID;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String timeZone) {
        this.mTimeZone = timeZone;
    }

    /**
     * Reads the "mode" field, which neither constructor sets.
     */
    public String getMode() {
        return mMode;
    }

    public void setMode(String mMode) {
        this.mMode = mMode;
    }

    public String getParentID() {
        return mParentID;
    }

    public void setParentID(String mParentID) {
    }

    public String getHostSSID() {
        return mHostSSID;
    }

    public void setHostSSID(String mHostSSID) {
        this.mHostSSID = mHostSSID;
    }

    public String getLocalIP() {
        return mLocalIP;
    }

    public void setLocalIP(String mLocalIP) {
        this.mLocalIP = mLocalIP;
    }

    public String getHostRouter() {
        return mHostRouter;
    }

    public void setHostRouter(String mHostRouter) {
        this.mHostRouter = mHostRouter;
    }
}
