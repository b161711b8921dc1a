/*
 * One registered app as returned by the server, holding registration and notification details.
 * Fields are filled from JSON by their @SerializedName keys, and the class has no setters.
 */
package com.jalbebex.framework.service.cloudclient.app.pojo.response;

import com.google.gson.annotations.SerializedName;

public class AppResponse {

    @SerializedName("software_version")
    private String mSoftwareVersion;

    @SerializedName("device_code")
    private String mDeviceCode;

    @SerializedName("name")
    private String mName;

    /**
     * An int, so a missing id reads as 0 and cannot be told apart from a real id of 0. The same
     * holds for user_id.
     */
    @SerializedName("id")
    private int mID;

    @SerializedName("registration_id")
    private String mAppRegID;

    @SerializedName("app_unique_id")
    private String mAppUniqueID;

    @SerializedName("notification_type")
    private String mNotificationType;

    /**
     * A String read from the sns_endpoint key. Like every String here, it is null when the key is
     * absent.
     */
    @SerializedName("sns_endpoint")
    private String mSNSEndpoint;

    @SerializedName("user_id")
    private int mUserId;

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public String getDeviceCode() {
        return mDeviceCode;
    }

    /**
     * Returns the value of the JSON key name, stored in mName.
     */
    public String getAppName() {
        return mName;
    }

    public int getID() {
        return mID;
    }

    public String getAppUniqueID() {
        return mAppUniqueID;
    }

    public String getAppRegID() {
        return mAppRegID;
    }

    public String getNotificationType() {
        return mNotificationType;
    }

    public String getSNSEndpoint() {
        return mSNSEndpoint;
    }

    public int getUserId() {
        return mUserId;
    }

}
