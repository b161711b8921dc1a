/*
 * Request body for registering an app's push notification. It holds an auth value plus the JSON
 * keys notification_type, registration_id, cert_type, app_unique_id and id.
 */
package com.jalbebex.framework.service.cloudclient.app.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class RegNotification extends HubbleRequest {
    @SerializedName("notification_type")
    private String mNotificationType;

    @SerializedName("registration_id")
    private String mAppRegID;

    /**
     * Neither constructor sets this field, so it stays null unless setCertType is called first.
     */
    @SerializedName("cert_type")
    private String mCertType;

    @SerializedName("app_unique_id")
    private String mAppUniqueID;
    
    /**
     * An int, so it is sent as 0 if the caller passes 0. It is the only field with a chaining
     * setter.
     */
    @SerializedName("id")
    private int appId;

    public RegNotification(String auth, int appId, String notificationType, String appRegID, String appUniqueID) {
        super(auth);
        this.appId = appId;
        this.mNotificationType = notificationType;
        this.mAppRegID = appRegID;
        this.mAppUniqueID = appUniqueID;
    }

    /**
     * Same as the five-argument constructor except that app_unique_id stays null.
     */
    public RegNotification(String auth, int appId, String notificationType, String appRegID) {
        super(auth);
        this.appId = appId;
        this.mNotificationType = notificationType;
        this.mAppRegID = appRegID;
    }

    public String getNotificationType() {
        return mNotificationType;
    }

    public void setNotificationType(String notificationType) {
        mNotificationType = notificationType;
    }

    public String getAppRegID() {
        return mAppRegID;
    }

    public void setAppRegID(String appRegID) {
        mAppRegID = appRegID;
    }

    public String getCertType() {
        return mCertType;
    }

    public void setCertType(String certType) {
        mCertType = certType;
    }

    public String getAppUniqueID() {
        return mAppUniqueID;
    }

    public void setAppUniqueID(String appUniqueID) {
        mAppUniqueID = appUniqueID;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * Unlike the other setters it returns this, so calls can be chained, for example new
     * RegNotification(auth, 0, type, regId).setAppId(id).
     */
    public RegNotification setAppId(int appId) {
        this.appId = appId;
        return this;
    }
}
