/*
 * Request for updating a registered app. Only name and software_version carry @SerializedName keys
 * for the JSON body, next to the auth value held by HubbleRequest.
 */
package com.jalbebex.framework.service.cloudclient.app.pojo.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class UpdateApp extends HubbleRequest {
    @Expose(serialize = false, deserialize = false)
    private int mID;

    @SerializedName("name")
    private String mAppName;

    @SerializedName("software_version")
    private String mSoftwareVersion;

    public UpdateApp(String auth, int id, String appName, String softwareVersion) {
        super(auth);
        this.mID = id;
        this.mAppName = appName;
        this.mSoftwareVersion = softwareVersion;
    }

    public int getID() {
        return mID;
    }

    public void setID(int id) {
        mID = id;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.mSoftwareVersion = softwareVersion;
    }
}
