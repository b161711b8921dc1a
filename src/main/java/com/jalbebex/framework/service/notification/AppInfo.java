/*
 * Carries six string fields between components as a Parcelable. Setters fill it, writeToParcel
 * flattens it, and CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.jalbebex.framework.service.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What GCMManager hands RegistrationIntentService on its intent: the user's access token, the app
 * profile to register and the GCM project ID.
 */
public class AppInfo implements Parcelable {
    private String accessToken;
    private String appName;
    private String deviceUniqueId;
    private String appVersion;
    private String appUniqueId;
    private String projectID;

    /**
     * This empty constructor is for building an instance with the setters; every field starts
     * null.
     */
    public AppInfo() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding, dropping or moving
     * a field in one method but not the other shifts every later value into the wrong field.
     */
    protected AppInfo(Parcel in) {
        accessToken = in.readString();
        appName = in.readString();
        deviceUniqueId = in.readString();
        appVersion = in.readString();
        appUniqueId = in.readString();
        projectID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these may be null; Parcel.writeString writes a null, and readString gives it back
        // as null.
        dest.writeString(accessToken);
        dest.writeString(appName);
        dest.writeString(deviceUniqueId);
        dest.writeString(appVersion);
        dest.writeString(appUniqueId);
        dest.writeString(projectID);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are among the contents.
        return 0;
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppUniqueId() {
        return appUniqueId;
    }

    public void setAppUniqueId(String appUniqueId) {
        this.appUniqueId = appUniqueId;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }
}
