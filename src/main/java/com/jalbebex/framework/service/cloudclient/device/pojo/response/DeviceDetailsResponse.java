/*
 * Holds one device's record as Gson decodes it from JSON, with each field bound to a key by
 * @SerializedName. Most timestamps are kept as raw strings and turned into Date by
 * Config.getLocaleTime each time their getter runs. Counters, flags and ids are returned exactly
 * as stored. Nested objects (parent device, location, free trial and status) are decoded into
 * their own types and handed back by reference. toString prints a subset of identifying fields and
 * hides the derived key.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.service.cloudclient.Config;

import java.util.Date;

/**
 * Keys missing from the JSON leave fields at Java defaults: 0 for numbers, false for booleans,
 * null for strings and nested objects. So a 0 id or a false flag cannot be told apart from an
 * absent key.
 */
public class DeviceDetailsResponse {

    @SerializedName("id")
    private int mID;

    @SerializedName("name")
    private String mName;

    @SerializedName("registration_id")
    private String mRegistrationID;

    @SerializedName("mac_address")
    private String mMACAddress;

    /**
     * Kept as a float, so a value such as 5.5 survives decoding without being cut to an integer.
     */
    @SerializedName("time_zone")
    private float mTimeZone;

    @SerializedName("is_available")
    private boolean isAvailable;

    @SerializedName("device_status")
    private StatusDetails.StatusResponse mDeviceStatusResponse;

    /**
     * Stored as the server's string and only converted in getSnapModifiedAt, so a badly formed
     * value does not fail at decode time.
     */
    @SerializedName("snaps_modified_at")
    private String mSnapModifiedAt;

    @SerializedName("snaps_url")
    private String mSnapURL;

    @SerializedName("device_model_id")
    private int mDeviceModelId;

    @SerializedName("firmware_version")
    private String mFirmwareVersion;

    @SerializedName("firmware_status")
    private int mFirmwareStatus;

    /**
     * Unlike most other timestamps here, getFirmwareTime returns this string unconverted.
     */
    @SerializedName("firmware_time")
    private String mFirmwareTime;

    @SerializedName("plan_id")
    private String mPlanID;

    @SerializedName("plan_changed_at")
    private String mPlanChangedAt;

    @SerializedName("registration_at")
    private String mRegistrationAt;

    @SerializedName("user_id")
    private int mUserId;

    @SerializedName("host_router")
    private String mHostRouter;

    @SerializedName("host_ssid")
    private String mHostSSID;

    @SerializedName("mqtt_topic_code")
    private String mMqttTopicCode;

    /**
     * toString never prints this value; it shows only whether one is present.
     */
    @SerializedName("derived_key")
    private String mDerivedKey;

    @SerializedName("free_trial_quota")
    private int mFreeTriaQuota;

    /**
     * The JSON key free_trial_days_left is exposed through getPendingFreeTrialDays.
     */
    @SerializedName("free_trial_days_left")
    private int mPendingFreeTrialDays;

    @SerializedName("parent")
    private ParentDeviceDetail mParentDevice;

    @SerializedName("status")
    private int mStatus;

    @SerializedName("deleted_at")
    private String mDeletedAt;

    @SerializedName("created_at")
    private String mCreatedAt;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    @SerializedName("last_accessed_date")
    private String mLastAccessDate;

    @SerializedName("mode")
    private String mMode;

    /**
     * Read together with target_deactivate_date, which getTargetDeActiveDate converts to a Date.
     */
    @SerializedName("deactivate")
    private boolean isDeActive;

    @SerializedName("target_deactivate_date")
    private String mTargetDeActiveDate;

    @SerializedName("upnp_usage")
    private int mUpnpUsage;

    @SerializedName("stun_usage")
    private int mStunUsage;

    @SerializedName("relay_usage")
    private int mRelayUsage;

    @SerializedName("upnp_count")
    private int mUpnpCount;

    @SerializedName("stun_count")
    private int mStunCount;

    @SerializedName("relay_count")
    private int mRelayCount;


    @SerializedName("high_relay_usage")
    private boolean isHighRelayUsage;

    /**
     * Returned as a raw string by getRelayUsageResetDate, not passed through Config.getLocaleTime.
     */
    @SerializedName("relay_usage_reset_date")
    private String mRelayUsageResetDate;

    /**
     * A long, unlike the int usage counters above, so values beyond the int range decode intact.
     */
    @SerializedName("latest_relay_usage")
    private long mLatestRelayUsage;


    @SerializedName("device_location")
    private DeviceLocationResponse mDeviceLocation;


    @SerializedName("device_free_trial")
    private DeviceFreeTrialResponse mDeviceFreeTrialDetails;

    public int getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public String getMACAddress() {
        return mMACAddress;
    }

    public float getTimeZone() {
        return mTimeZone;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * The stored string goes to Config.getLocaleTime on every call and nothing is cached, so a
     * caller that needs the value more than once should keep the result. The other Date getters
     * below work the same way.
     */
    public Date getSnapModifiedAt() {
        return Config.getLocaleTime(mSnapModifiedAt);
    }

    public String getSnapURL() {
        return mSnapURL;
    }

    public int getDeviceModelId() {
        return mDeviceModelId;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public int getFirmwareStatus() {
        return mFirmwareStatus;
    }

    public String getFirmwareTime() {
        return mFirmwareTime;
    }

    public String getPlanID() {
        return mPlanID;
    }

    public Date getPlanChangedAt() {
        return Config.getLocaleTime(mPlanChangedAt);
    }

    public Date getRegistrationAt() {
        return Config.getLocaleTime(mRegistrationAt);
    }

    public int getUserId() {
        return mUserId;
    }

    public String getHostRouter() {
        return mHostRouter;
    }

    public String getHostSSID() {
        return mHostSSID;
    }

    public String getMqttTopicCode() {
        return mMqttTopicCode;
    }

    public String getDerivedKey() {
        return mDerivedKey;
    }

    public int getFreeTrialQuota() {
        return mFreeTriaQuota;
    }

    public int getPendingFreeTrialDays() {
        return mPendingFreeTrialDays;
    }


    /**
     * Returns null when the JSON had no "parent" object.
     */
    public ParentDeviceDetail getParentDevice() {
        return mParentDevice;
    }

    public int getStatus() {
        return mStatus;
    }

    public Date getDeletedAt() {
        return Config.getLocaleTime(mDeletedAt);
    }

    public Date getCreatedAt() {
        return Config.getLocaleTime(mCreatedAt);
    }

    public Date getUpdatedAt() {
        return Config.getLocaleTime(mUpdatedAt);
    }

    public Date getLastAccessDate() {
        return Config.getLocaleTime(mLastAccessDate);
    }

    public String getMode() {
        return mMode;
    }

    public boolean isDeActive() {
        return isDeActive;
    }

    public Date getTargetDeActiveDate() {

        return Config.getLocaleTime(mTargetDeActiveDate);
    }

    public int getUpnpUsage() {
        return mUpnpUsage;
    }

    public int getStunUsage() {
        return mStunUsage;
    }

    public int getRelayUsage() {
        return mRelayUsage;
    }

    public int getUpnpCount() {
        return mUpnpCount;
    }

    public int getStunCount() {
        return mStunCount;
    }

    public int getRelayCount() {
        return mRelayCount;
    }

    public boolean isHighRelayUsage() {
        return isHighRelayUsage;
    }

    public String getRelayUsageResetDate() {
        return mRelayUsageResetDate;
    }

    public long getLatestRelayUsage() {
        return mLatestRelayUsage;
    }

    public DeviceLocationResponse getDeviceLocation() {
        return mDeviceLocation;
    }

    public DeviceFreeTrialResponse getDeviceFreeTrialDetails() {
        return mDeviceFreeTrialDetails;
    }

    /**
     * Returns the nested status object as decoded, or null when "device_status" was absent.
     */
    public StatusDetails.StatusResponse getDeviceStatus() {
        return mDeviceStatusResponse;
    }

    /**
     * A non-static inner class filled from the "parent" object, carrying that device's id, name
     * and registration id.
     */
    public class ParentDeviceDetail {


        @SerializedName("id")
        private int mParentDeviceID;

        @SerializedName("name")
        private String mParentDeviceName;

        @SerializedName("registration_id")
        private String mParentRegId;

        public String getParentRegId() {
            return mParentRegId;
        }

        public int getParentDeviceID() {
            return mParentDeviceID;
        }

        public String getParentDeviceName() {
            return mParentDeviceName;
        }
    }

    /**
     * Lists name, registration id, MAC, firmware version and status, plan, host router, SSID and
     * MQTT topic code. The derived key becomes "****" when set and "null" when not, so output ends
     * like ", and derived key:- ****} ".
     */
    public String toString() {

        return "{ Name :- " + mName + ", and registration id :- " + mRegistrationID + ", and mac address :- " + mMACAddress + ", and firmware version :- " + mFirmwareVersion + ", and firmware status :- " + mFirmwareStatus + ", and plan id :- " + mPlanID + ", and host router :- " + mHostRouter + ", and host ssid :- " + mHostSSID +
                ", and mqtt topic code :- " + mMqttTopicCode + ", and derived key:- " + (mDerivedKey == null ? "null" : "****") + "} ";
    }
}
