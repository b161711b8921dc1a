/*
 * Holds a device's free trial record. Gson fills it from JSON, and setters let callers overwrite
 * any field afterwards. The two timestamps are stored as strings and converted through
 * Config.getLocaleTime only when read. So setCreateTime and setUpdatedTime take the same raw
 * string form that the getters later convert.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.service.cloudclient.Config;

import java.util.Date;

public class DeviceFreeTrialResponse {


    @SerializedName("plan_id")
    private String mPlanID;

    /**
     * A String here, whereas the status in DeviceDetailsResponse is an int.
     */
    @SerializedName("status")
    private String mStatus;

    /**
     * An int, so a missing key reads as 0 days.
     */
    @SerializedName("trial_period_days")
    private int mTrialPeriodDays;

    @SerializedName("created_at")
    private String mCreateTime;

    @SerializedName("updated_at")
    private String mUpdatedTime;

    @SerializedName("id")
    private int mID;

    @SerializedName("device_registration_id")
    private String mDeviceRegID;

    @SerializedName("user_id")
    private int mUserID;


    public String getPlanID() {
        return mPlanID;
    }

    public void setPlanID(String mPlanID) {
        this.mPlanID = mPlanID;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public int getTrialPeriodDays() {
        return mTrialPeriodDays;
    }

    public void setTrialPeriodDays(int mTrialPeriodDays) {
        this.mTrialPeriodDays = mTrialPeriodDays;
    }

    /**
     * Converts on every call, so a string stored through setCreateTime goes through the same
     * conversion as one decoded from JSON.
     */
    public Date getCreateTime() {
        return Config.getLocaleTime(mCreateTime);
    }

    public void setCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public Date getUpdatedTime() {
        return Config.getLocaleTime(mUpdatedTime);
    }

    public void setUpdatedTime(String mUpdatedTime) {
        this.mUpdatedTime = mUpdatedTime;
    }

    public int getID() {
        return mID;
    }

    public void setID(int mID) {
        this.mID = mID;
    }

    public String getDeviceRegID() {
        return mDeviceRegID;
    }

    public void setDeviceRegID(String mDeviceRegID) {
        this.mDeviceRegID = mDeviceRegID;
    }

    public int getUserID() {
        return mUserID;
    }

    public void setUserID(int mUserID) {
        this.mUserID = mUserID;
    }


    /**
     * Prints only id, plan, status and trial days, for example " { id :- 7, plan id :- p1, status
     * :- active, trial period days :- 30}".
     */
    public String toString()
    {
        return " { id :- "+mID + ", plan id :- "+mPlanID+", status :- "+mStatus+", trial period days :- "
                +mTrialPeriodDays+"}";
    }


}
