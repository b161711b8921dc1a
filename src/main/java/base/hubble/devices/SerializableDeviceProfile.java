/*
 * Holds a device profile as Gson reads it from Json, including nested location, settings,
 * attributes, free trial, parent profile and the last status report. Besides deserialization,
 * objects come from the full constructor, which sets every field but deviceStatus, or from the
 * short constructor for a new device, which sets name, location, settings and attributes. Apart
 * from setAttributes, values can only be read after construction.
 */
package base.hubble.devices;

import base.hubble.database.Attributes;
import base.hubble.subscriptions.FreeTrial;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable form of a device profile, deserialized from Json.
 */

public class SerializableDeviceProfile implements Serializable {

    /**
     * Declared initializers apply whenever a constructor runs; the full constructor then
     * overwrites all of them, the short one only four.
     */
    @SerializedName("id")
    int id = -1;
    @SerializedName("name")
    String name = "";
    @SerializedName("registration_id")
    String registrationId = "00000000000000000000000000";
    @SerializedName("mac_address")
    String macAddress = "";
    @SerializedName("time_zone")
    double timeZone = 0;
    @SerializedName("is_available")
    boolean isAvailable = false;
    @SerializedName("snaps_url")
    String snapsUrl = "";
    /**
     * Unlike most string fields, this one and planChangedAt, targetDeactivateDate,
     * relayUsageResetDate, hostRouter and status default to null rather than an empty string, so
     * callers of their getters must handle null.
     */
    @SerializedName("snaps_modified_at")
    String snapsModifiedAt = null;
    @SerializedName("device_model_id")
    int deviceModelId = 0;
    @SerializedName("mode")
    String mode = "relay";
    @SerializedName("firmware_version")
    String firmwareVersion = "01.16.00";
    @SerializedName("firmware_status")
    int firmwareStatus = 0;
    @SerializedName("plan_id")
    String planId = "freemium";
    @SerializedName("plan_changed_at")
    String planChangedAt = null;
    @SerializedName("last_accessed_date")
    String lastAccessedDate = "";
    @SerializedName("deactivate")
    boolean deactivate = false;
    @SerializedName("target_deactivate_date")
    String targetDeactivateDate = null;
    /**
     * The six usage and count values default to 0 and are passed to the full constructor as six
     * adjacent int parameters in this same order, where a swap still compiles.
     */
    @SerializedName("upnp_usage")
    int upnpUsage = 0;
    @SerializedName("stun_usage")
    int stunUsage = 0;
    @SerializedName("relay_usage")
    int relayUsage = 0;
    @SerializedName("upnp_count")
    int upnpCount = 0;
    @SerializedName("stun_count")
    int stunCount = 0;
    @SerializedName("relay_count")
    int relayCount = 0;
    @SerializedName("high_relay_usage")
    boolean highRelayUsage = false;
    @SerializedName("relay_usage_reset_date")
    String relayUsageResetDate = null;
    @SerializedName("latest_relay_usage")
    int latestRelayUsage = 0;
    @SerializedName("created_at")
    String createdAt = "";
    @SerializedName("updated_at")
    String updatedAt = "";
    @SerializedName("registration_at")
    String registrationAt = "";
    @SerializedName("user_id")
    int userId = 0;
    @SerializedName("host_ssid")
    String hostSsid = "";
    @SerializedName("host_router")
    String hostRouter = null;
    /**
     * This is the subscriptions FreeTrial; the database FreeTrial has a constructor that copies
     * its plan, status, period and timestamps into a stored row.
     */
    @SerializedName("device_free_trial")
    FreeTrial deviceFreeTrial = null;
    @SerializedName("attributes")
    Attributes attributes = null;
    /**
     * Same type as this class, so a profile can nest its parent, which can carry its own parent in
     * turn; null when there is none.
     */
    @SerializedName("parent")
    SerializableDeviceProfile parentProfile = null;
    @SerializedName("status")
    String status = null;
    /**
     * Neither this nor deviceSettings has an initializer, so both are null unless a constructor
     * sets them or the Json supplies them.
     */
    @SerializedName("device_location")
    DeviceLocation deviceLocation;
    @SerializedName("device_settings")
    List<DeviceSetting> deviceSettings;
    /**
     * Public, unlike the other fields, and set by Gson or the full constructor; the short
     * constructor leaves both this and pending_free_trial_days at 0.
     */
    @SerializedName("free_trial_quota")
    public int free_trial_quota;

    /**
     * The field name differs from its Json key free_trial_days_left; renaming the field is
     * harmless because the key comes from the annotation, but changing the annotation stops the
     * value being read.
     */
    @SerializedName("free_trial_days_left")
    public int pending_free_trial_days;


    /**
     * Arguments are positional and map one to one onto fields, but location and settings come
     * before free trial and attributes here, unlike the field order, and deviceStatus is not among
     * them.
     */
    public SerializableDeviceProfile(int id, String name, String registrationId, String macAddress, double timeZone, boolean isAvailable, String snapsUrl, String snapsModifiedAt, int deviceModelId, String mode, String firmwareVersion, int firmwareStatus, String planId, String planChangedAt, String lastAccessedDate, boolean deactivate, String targetDeactivateDate, int upnpUsage, int stunUsage, int relayUsage, int upnpCount, int stunCount, int relayCount, boolean highRelayUsage, String relayUsageResetDate, int latestRelayUsage, String createdAt, String updatedAt, String registrationAt, int userId, String hostSsid, String hostRouter, DeviceLocation deviceLocation, List<DeviceSetting> deviceSettings, FreeTrial deviceFreeTrial, Attributes attributes, SerializableDeviceProfile parentProfile, String status, int free_trial_quota, int pending_free_trial_days) {
        this.id = id;
        this.name = name;
        this.registrationId = registrationId;
        this.macAddress = macAddress;
        this.timeZone = timeZone;
        this.isAvailable = isAvailable;
        this.snapsUrl = snapsUrl;
        this.snapsModifiedAt = snapsModifiedAt;
        this.deviceModelId = deviceModelId;
        this.mode = mode;
        this.firmwareVersion = firmwareVersion;
        this.firmwareStatus = firmwareStatus;
        this.planId = planId;
        this.planChangedAt = planChangedAt;
        this.lastAccessedDate = lastAccessedDate;
        this.deactivate = deactivate;
        this.targetDeactivateDate = targetDeactivateDate;
        this.upnpUsage = upnpUsage;
        this.stunUsage = stunUsage;
        this.relayUsage = relayUsage;
        this.upnpCount = upnpCount;
        this.stunCount = stunCount;
        this.relayCount = relayCount;
        this.highRelayUsage = highRelayUsage;
        this.relayUsageResetDate = relayUsageResetDate;
        this.latestRelayUsage = latestRelayUsage;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.registrationAt = registrationAt;
        this.userId = userId;
        this.hostSsid = hostSsid;
        this.hostRouter = hostRouter;
        this.deviceLocation = deviceLocation;
        this.deviceSettings = deviceSettings;
        this.deviceFreeTrial = deviceFreeTrial;
        this.attributes = attributes;
        this.parentProfile = parentProfile;
        this.status = status;
        this.free_trial_quota = free_trial_quota;
        this.pending_free_trial_days = pending_free_trial_days;
    }

    // New Device Parameters
    public SerializableDeviceProfile(String name, DeviceLocation deviceLocation,
                                     List<DeviceSetting> deviceSettings, Attributes attributes) {
        // Only the four arguments are assigned; every other field keeps its declared initializer,
        // so such a profile has id -1, mode "relay", plan "freemium" and a null parent.
        super();
        this.name = name;
        this.deviceLocation = deviceLocation;
        this.deviceSettings = deviceSettings;
        this.attributes = attributes;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public double getTimeZone() {
        return timeZone;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public String getSnapsUrl() {
        return snapsUrl;
    }

    public String getSnapsModifiedAt() {
        return snapsModifiedAt;
    }

    public int getDeviceModelId() {
        return deviceModelId;
    }

    public String getMode() {
        return mode;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getFirmwareStatus() {
        return firmwareStatus;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanChangedAt() {
        return planChangedAt;
    }

    public String getLastAccessedDate() {
        return lastAccessedDate;
    }

    public boolean isDeactivate() {
        return deactivate;
    }

    public String getTargetDeactivateDate() {
        return targetDeactivateDate;
    }

    public int getUpnpUsage() {
        return upnpUsage;
    }

    public int getStunUsage() {
        return stunUsage;
    }

    public int getRelayUsage() {
        return relayUsage;
    }

    public int getUpnpCount() {
        return upnpCount;
    }

    public int getStunCount() {
        return stunCount;
    }

    public int getRelayCount() {
        return relayCount;
    }

    public boolean isHighRelayUsage() {
        return highRelayUsage;
    }

    public String getRelayUsageResetDate() {
        return relayUsageResetDate;
    }

    public int getLatestRelayUsage() {
        return latestRelayUsage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getRegistrationAt() {
        return registrationAt;
    }

    public int getUserId() {
        return userId;
    }

    public String getHostSsid() {
        return hostSsid;
    }

    public String getHostRouter() {
        return hostRouter;
    }

    public DeviceLocation getDeviceLocation() {
        return deviceLocation;
    }

    public FreeTrial getDeviceFreeTrial() {
        return deviceFreeTrial;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this profile; may be
     * null.
     */
    public List<DeviceSetting> getDeviceSettings() {
        return deviceSettings;
    }

    public SerializableDeviceProfile getParentProfile() {
        return parentProfile;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Declared after the getters but deserialized like the other fields; neither constructor sets
     * it, so it stays null unless the Json contains device_status.
     */
    @SerializedName("device_status")
    DeviceStatus deviceStatus;

    /**
     * Its getDeviceStatusResponse gives the device part that the database DeviceStatusDetail
     * constructor copies into a row.
     */
    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public int getPendingFreeTrialDays() {
        return pending_free_trial_days;
    }

    public int getFreeTrialQuota() {
        return free_trial_quota;
    }
}
