/*
 * Stores one camera's profile as an ActiveAndroid row in the DeviceProfile table and answers
 * feature questions about that camera. The converting constructor copies a
 * SerializableDeviceProfile field by field and derives modelId from the registration id. It also
 * saves six child records before linking them. Most capability checks compare modelId against
 * fixed sets of ids, and several also turn firmwareVersion into an integer by removing its dots,
 * so both must be set before such a check is called. Equality and hashing rest on registrationId,
 * which is also the table's unique key.
 */
package base.hubble.database;

import android.util.Log;

import base.hubble.devices.SerializableDeviceProfile;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DeviceProfile")
public class DeviceProfile extends Model {

    /**
     * No-argument constructor that ActiveAndroid uses to create instances when loading rows; it
     * leaves isLiveStatus false, unlike the converting constructor.
     */
    public DeviceProfile() {
    }

    private int mDeviceStatus = -1;

    /**
     * When serializedDevice is null every field keeps its default and only isLiveStatus is set.
     */
    public DeviceProfile(SerializableDeviceProfile serializedDevice) {
        if (serializedDevice != null) {
            this.name = serializedDevice.getName();
            this.registrationId = serializedDevice.getRegistrationId();
            this.macAddress = serializedDevice.getMacAddress();
            this.timeZone = serializedDevice.getTimeZone();
            this.isAvailable = serializedDevice.isAvailable();
            this.snapshotUrl = serializedDevice.getSnapsUrl();
            this.snapshotModifiedAt = serializedDevice.getSnapsModifiedAt();
            // modelId is the four characters at indices 2 through 5 of the registration id, e.g.
            // "AB0877CD" gives "0877"; the registration id must have at least six characters or
            // substring throws.
            this.modelId = serializedDevice.getRegistrationId().substring(2, 6);
            this.mode = serializedDevice.getMode();
            this.firmwareVersion = serializedDevice.getFirmwareVersion();
            this.firmwareStatus = serializedDevice.getFirmwareStatus();
            this.planId = serializedDevice.getPlanId();
            this.planChangedAt = serializedDevice.getPlanChangedAt();
            this.lastAccessedDate = serializedDevice.getLastAccessedDate();
            this.hostSSID = serializedDevice.getHostSsid();
            this.hostRouter = serializedDevice.getHostRouter();

            // Each child is saved right after it is built because ActiveAndroid stores a Model
            // field as the child row's id, which exists only once that row is saved.
            DeviceLocation tempLocation = new DeviceLocation(serializedDevice.getDeviceLocation());
            this.deviceLocation = tempLocation;
            this.deviceLocation.save();

            FreeTrial tempFreeTrial = new FreeTrial(serializedDevice.getDeviceFreeTrial());
            this.deviceFreeTrial = tempFreeTrial;
            this.deviceFreeTrial.save();

            Attributes tempAttributes = new Attributes(serializedDevice.getAttributes());
            this.attributes = tempAttributes;
            this.attributes.save();
            // parentId and parentRegistrationId both receive the parent's registration id; without
            // a parent all three parent fields stay null.
            if (serializedDevice.getParentProfile() != null) {
                this.parentId = serializedDevice.getParentProfile().getRegistrationId();
                this.parentName = serializedDevice.getParentProfile().getName();
                this.parentRegistrationId = serializedDevice.getParentProfile().getRegistrationId();
            }

            this.status = serializedDevice.getStatus();

            // DeviceStatus, DeviceEnvironment and DeviceStatusDetail are all built from the same
            // getDeviceStatus() value.
            DeviceStatus deviceStatus = new DeviceStatus(serializedDevice.getDeviceStatus());
            this.deviceStatus = deviceStatus;
            this.deviceStatus.save();

            DeviceEnvironment deviceEnvironment = new DeviceEnvironment(serializedDevice.getDeviceStatus());
            this.deviceEnvironment = deviceEnvironment;
            this.deviceEnvironment.save();

            DeviceStatusDetail deviceStatusDetail = new DeviceStatusDetail(serializedDevice.getDeviceStatus());
            this.deviceStatusDetail = deviceStatusDetail;
            this.deviceStatusDetail.save();

            this.free_trial_quota = serializedDevice.free_trial_quota;
            this.pending_free_trial_days = serializedDevice.pending_free_trial_days;
        }

        // Set even when serializedDevice is null, so every profile built through this constructor
        // starts live.
        this.isLiveStatus = true;
    }

    public boolean isLiveStatus() {
        return isLiveStatus;
    }

    public void setLiveStatus(boolean status) {
        this.isLiveStatus = status;
    }

    /**
     * Saving a second row with the same registrationId replaces the existing row instead of
     * failing, following SQLite's ON CONFLICT REPLACE.
     */
    @Column(name = "registrationId", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String registrationId;

    @Column(name = "name")
    public String name;

    @Column(name = "macAddress")
    public String macAddress;

    @Column(name = "deviceLocation")
    public DeviceLocation deviceLocation;

    @Column(name = "lastAccessedDate")
    public String lastAccessedDate;

    @Column(name = "free_trial_quota")
    public int free_trial_quota;
    /**
     * Stored under the column free_trial_days_left, which differs from the field name; queries
     * must use the column name.
     */
    @Column(name = "free_trial_days_left")
    public int pending_free_trial_days;

    /**
     * @return the free_trial_quota
     */
    public int getFreeTrialQuota() {
        return free_trial_quota;
    }

    /**
     * @return the pending_free_trial_days
     */
    public int getPendingFreeTrialDays() {
        return pending_free_trial_days;
    }

    /**
     * timeZone, isAvailable and firmwareStatus are package-private and are read through their
     * getters from outside the package.
     */
    @Column(name = "timeZone")
    double timeZone;

    @Column(name = "isAvailable")
    boolean isAvailable;

    @Column(name = "snapshotUrl")
    public String snapshotUrl;

    @Column(name = "snapshotModifiedAt")
    public String snapshotModifiedAt;

    /**
     * Four model ids are rejected first, so their firmware is never parsed; for other models
     * "01.19.02" becomes 11902 and passes the >= 11902 test. A firmware string that is not digits
     * and dots makes Integer.valueOf throw.
     */
    public boolean isSupportMvrScheduling() {
        return !modelId.equals("0921") &&
                !modelId.equals("0931") &&
                !modelId.equals("0080") &&
                !modelId.equals("0180")&&
                (Integer.valueOf(firmwareVersion.replace(".", "")) >= 11902);
    }

    public boolean isStandBySupported() {
        return modelId.equals("0080") || modelId.equals("0180");
    }

    public boolean melodyNotSupported() {
        return modelId.equals("0080") ||
                modelId.equals("0180") ||
                modelId.equals("0072") ||
                modelId.equals("0172") ||
                modelId.equals("0073") ||
                modelId.equals("0173");
    }

    public boolean isDeviceBatteryOperated(){
        return modelId.equals("0080") ||
                modelId.equals("0180") ||
                modelId.equals("0877") ||
                modelId.equals("1855");

    }

    /**
     * Accepts the same four model ids as isDeviceSupportTLSDynamicKey.
     */
    public boolean isDeviceSupportLocalTLSComm() {
        return modelId.equals("0068") ||
                modelId.equals("0072") ||
                modelId.equals("0172") ||
                modelId.equals("0168");
    }

    public boolean isDeviceSupportTLSDynamicKey() {
        return modelId.equals("0068") ||
                modelId.equals("0072") ||
                modelId.equals("0172") ||
                modelId.equals("0168");
    }
    /**
     * Excludes 0086 and 0877, then requires firmware strictly above 11610, so "01.16.10" fails and
     * "01.16.11" passes.
     */
    public boolean shouldSetDefaultBrightness() {
        return !modelId.equals("0086") && !modelId.equals("0877")
                && Integer.valueOf(firmwareVersion.replace(".", "")) > 11610;
    }

    /**
     * Parses the firmware for every model, e.g. "01.16.46" gives 11646 and returns true.
     */
    public boolean shouldSetDurationInSeconds() {
        return Integer.valueOf(firmwareVersion.replace(".", "")) >= 11646;
    }

    public boolean isRtspStreamingOutdated() {
        return false;
    }

    /**
     * Decision order: 0921 and 0931 always qualify. 0080 and 0180 need firmware of at least 21000,
     * with an unparsable string counted as 0. Any model canUseP2pRelay accepts qualifies.
     * Otherwise the attributes' p2p protocol must have a major of at least 1, plus either
     * streammode "6" or, when streammode is absent, mode "p2p" in any case.
     */
    public boolean canUseP2p() {
        boolean result;
        if (isVTechCamera()) {
            result = true;
        } else if(modelId.equals("0080") ||
                  modelId.equalsIgnoreCase("0180")){
            int currentVersion = 0;
            try {
                currentVersion = Integer.parseInt(firmwareVersion.replace(".", ""));
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            Log.d(DeviceProfile.class.getSimpleName(), "currentVersion :" + currentVersion);
            if (currentVersion >= 21000) {
                result = true;
            } else {
                result = false;
            }
        } else if (canUseP2pRelay()) {
            result = true;
        } else {
            // Missing attributes or a missing protocol means no P2P, and mode is not consulted.
            if(attributes==null || attributes.getP2pProtocol()==null){
                result = false;
            }
            else if(getP2pProtocolMajor(attributes.getP2pProtocol())>=1)
            {
                if(attributes.getStreammode()!=null)
                {
                    if(attributes.getStreammode().equalsIgnoreCase("6"))
                        result = true;
                    else
                        result = false;
                }
                else
                {
                    if(mode != null && mode.equalsIgnoreCase("p2p"))
                        result = true;
                    else
                        result = false;
                }
            }
            else
                result = false;

        }
        return result;
    }

    /**
     * Expects the "major_minor" form: "1_3" gives 1, while "1", "1_2_3" or a non-numeric major
     * gives -1, the last also printing a stack trace.
     */
    public static int getP2pProtocolMajor(String p2p_protocol)
    {
        int major = -1;
        if(p2p_protocol!=null) {
            String[] p2p_protocols = p2p_protocol.split("_");
            if (p2p_protocols != null && p2p_protocols.length == 2) {
                try {
                    major = Integer.parseInt(p2p_protocols[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return major;
    }

    /**
     * Parses like getP2pProtocolMajor but returns the part after the underscore, e.g. "1_3" gives
     * 3, with -1 for any other shape.
     */
    public static int getP2pProtocolMinor(String p2p_protocol)
    {
        int minor = -1;
        if(p2p_protocol!=null) {
            String[] p2p_protocols = p2p_protocol.split("_");
            if (p2p_protocols != null && p2p_protocols.length == 2) {
                try {
                    minor = Integer.parseInt(p2p_protocols[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return minor;
    }

    /**
     * Only models 0068 and 0168 can return true, and only with firmware of at least 21000; a parse
     * failure is caught and yields false.
     */
    public boolean shouldUseP2PTalkbackInLocal() {
        boolean result = false;
        try {
            if (modelId.equalsIgnoreCase("0068") ||
                modelId.equals("0168")) {
                int currentVersion = Integer.valueOf(firmwareVersion.replace(".", ""));
                if (currentVersion >= 21000) {
                   return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public enum CENTER_MODE{
        NONE, V_AND_H, H_ONLY, V_ONLY
    }

    public enum COMPARE{
        LARGER, SMALLER, EQUAL, ERROR
    }

    /**
     * Requires firmware strictly newer than "02.00.25" (20025): "02.00.30" compares LARGER and
     * returns true, while an equal version or an ERROR result returns false.
     */
    public boolean shouldUseExtendedTalkbackCommand(){
        boolean result = false;
        if(modelId.equalsIgnoreCase("0068") ||
                modelId.equals("0168")){
            COMPARE compare = compareVersion(firmwareVersion, "02.00.25");
            if(compare== COMPARE.LARGER){
                result = true;
            }
        }
        return result;
    }

    /**
     * Removes the dots and subtracts the resulting integers, so "02.00.30" against "02.00.25" is
     * 20030 - 20025 = 5, which is LARGER. Any exception, including a null argument or non-digit
     * text, is caught and yields ERROR.
     */
    public static COMPARE compareVersion(String ver1, String ver2){
        COMPARE compare = COMPARE.ERROR;
        try{
            int v1 = Integer.valueOf(ver1.replace(".", ""));
            int v2 = Integer.valueOf(ver2.replace(".", ""));
            int result = v1-v2;
            if(result==0){
                compare= COMPARE.EQUAL;
            }else if(result<0){
                compare= COMPARE.SMALLER;
            }else if(result>0){
                compare= COMPARE.LARGER;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return compare;
    }

    /**
     * 0921 and 0931 always qualify; every other model needs firmware of at least 21000, e.g.
     * "02.10.00" gives 21000. A parse failure leaves 0 for 0080 and 0180 and -1 for the rest, and
     * both fail the test.
     */
    public boolean canUseP2pRelay(){
        boolean result = false;
        if(isVTechCamera()){
            result = true;
        }else if(modelId.equals("0080") ||
                modelId.equals("0180")){
            int currentVersion = 0;
            try {
                currentVersion = Integer.parseInt(firmwareVersion.replace(".", ""));
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            Log.d(DeviceProfile.class.getSimpleName(), "currentVersion :" + currentVersion);
            if (currentVersion >= 21000) {
                result = true;
            } else {
                result = false;
            }
        }else  {
            String fwWithoutDot = firmwareVersion.replace(".","");
            int fw = -1;
            try{
                 fw = Integer.parseInt(fwWithoutDot);

            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            if(fw >= 21000){
                result = true;
            }else{
                result = false;
            }
        }
        return result;
    }
    /**
     * The firmware is parsed only after the model matches 0877, because && short-circuits.
     */
    public boolean isSupportViewMode() {
        return modelId.equals("0877") && Integer.parseInt(firmwareVersion.replace(".","")) >= 12000;
    }

    /**
     * A profile equals another profile, or a SerializableDeviceProfile, with the same registration
     * id; other types fall back to Model.equals. registrationId must be non-null for the first two
     * cases.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof DeviceProfile) {
            return registrationId.equals(((DeviceProfile) other).registrationId);
        }
        if (other instanceof SerializableDeviceProfile) {
            return registrationId.equals(((SerializableDeviceProfile) other).getRegistrationId());
        }
        return super.equals(other);
    }

    /**
     * Agrees with equals for profiles that have a registration id; without one it falls back to
     * Model's hash.
     */
    @Override
    public int hashCode() {
        return registrationId != null ? registrationId.hashCode() : super.hashCode();
    }

    public boolean doesHaveTalkback() {
        return modelId.equals("0066")
                || modelId.equals("0662")
                || modelId.equals("1662")
                || modelId.equals("0083")
                || modelId.equals("0085")
                || modelId.equals("0086")
                || modelId.equals("0096")
                || modelId.equals("0113")
                || modelId.equals("0204")
                || modelId.equals("0112")
                || modelId.equals("0288")
                || modelId.equals("0836")
                || modelId.equals("0854")
                || modelId.equals("1854")
                || modelId.equals("0931")
                || modelId.equals("0877")
                || modelId.equals("0855")
                || modelId.equals("0081")
                || modelId.equals("0667")
                || modelId.equals("0081")
                || modelId.equals("0080")
                || modelId.equals("0180")
                || modelId.equals("1855")
                || modelId.equals("2855")
                || modelId.equals("0068")
                || modelId.equals("0168");
    }

    /**
     * Serves as the first, unconditional branch of canUseP2p, canUseP2pRelay and
     * doesSupportPanTiltDuration.
     */
    public boolean isVTechCamera() {
        return modelId.equals("0921") || modelId.equals("0931");
    }

    public boolean isSupportPreset() {
        return modelId.equals("0931") || modelId.equals("0877");
    }

    public boolean doesHaveLANSetup() {
        return modelId.equals("0931") ||
                modelId.equals("0073") ||
                modelId.equals("0173") ||
                modelId.equals("0072") ||
                modelId.equals("0172");
    }

    /**
     * Indicating if this camera has SD storage.
     */
    public boolean doesHaveSDStorage() {
        return modelId.equals("0931");
    }

    public boolean doesSupportFullHD() {
        return modelId.equals("0086") ||
               "0877".equals(modelId) ||
               "0080".equals(modelId) ||
               "0180".equals(modelId);
    }

    public boolean doesHavePanTilt() {
        return modelId.equals("0073")
                || modelId.equals("0083")
                || modelId.equals("0085")
                || modelId.equals("0836")
                || modelId.equals("0854")
                || modelId.equals("1854")
                || modelId.equals("0931")
                || modelId.equals("0877")
                || modelId.equals("0173")
                || modelId.equals("0855")
                || modelId.equals("1855")
                || modelId.equals("0821")
                || modelId.equals("2855");
    }

    /**
     * Accepts 0921 and 0931 through isVTechCamera, plus 0836 and 0083.
     */
    public boolean doesSupportPanTiltDuration() {
        return isVTechCamera()  ||
                modelId.equals("0836")||
                modelId.equals("0083");
    }

    public boolean doesLeftRightPanTiltOnly() {
        return modelId.equals("0821");
    }

    /**
     * True whenever getCenterMode returns H_ONLY or V_AND_H.
     */
    public boolean isSupportMoveToCenter() {
        return getCenterMode() != CENTER_MODE.NONE;
    }

    /**
     * Checks run in order and later matches overwrite earlier ones. 1855 ends as V_AND_H at any
     * firmware, 1854 only with firmware above "01.19.06", and 2855 is V_AND_H. 0821 and 0822 give
     * H_ONLY, and every other model stays NONE. V_ONLY is never returned here.
     */
    public CENTER_MODE getCenterMode() {
        CENTER_MODE result = CENTER_MODE.NONE;
        if((modelId.equals("1854") || modelId.equals("1855")) &&
                compareVersion(firmwareVersion, "01.19.06") == COMPARE.LARGER){
            result = CENTER_MODE.V_AND_H;
        }
        if(modelId.equals("1855") ||
                modelId.equals("2855")){
            result = CENTER_MODE.V_AND_H;
        }
        if(modelId.equals("0821") || modelId.equals("0822")){
            result = CENTER_MODE.H_ONLY;
        }
        return result;
    }

    /**
     * Indicating if this camera support access to SD card.
     */
    public boolean doesSupportSDCardAccess() {
        boolean result = modelId.equals("0086")
                || modelId.equals("0931")
                || modelId.equals("0877")
                || modelId.equals("0081")
                || modelId.equals("0082")
                || modelId.equals("0080")
                || modelId.equals("0180");
        return result;
    }

    /**
     * Indicating if this cam supports ble-tag.
     */
    public boolean doesSupportBleTag() {
        return modelId.equals("0086");
    }

    public boolean hasNoSpeaker() {
        return modelId.equals("0921") ||
               modelId.equals("0073") ||
               modelId.equals("0173") ||
               modelId.equals("0072") ||
               modelId.equals("0172");
    }

    /**
     * Indicating if this model has a microphone.
     */
    public boolean doesHaveMicrophone() {
        // Matches doesHaveTalkback's ids except that it adds 0921 and leaves out 0081.
        return modelId.equals("0066")
                || modelId.equals("0662")
                || modelId.equals("1662")
                || modelId.equals("0083")
                || modelId.equals("0085")
                || modelId.equals("0086")
                || modelId.equals("0096")
                || modelId.equals("0113")
                || modelId.equals("0204")
                || modelId.equals("0112")
                || modelId.equals("0288")
                || modelId.equals("0836")
                || modelId.equals("0854")
                || modelId.equals("1854")
                || modelId.equals("1855")
                || modelId.equals("0921")
                || modelId.equals("0931")
                || modelId.equals("0877")
                || modelId.equals("0855")
                || modelId.equals("0667")
                || modelId.equals("0877")
                || modelId.equals("0080")
                || modelId.equals("0180")
                || modelId.equals("0068")
                || modelId.equals("0168")
                || modelId.equals("2855")

        ;
    }

    /**
     * Firmware is parsed only for model 0931; "01.16.22" gives 11622, the lowest accepted value.
     */
    public boolean canPark() {
        return modelId.equals("0931") &&
                Integer.valueOf(firmwareVersion.replace(".", "")) >= 11622;
    }

    public boolean doesHaveTemperature() {
        return modelId.equals("0066")
                || modelId.equals("0662")
                || modelId.equals("1662")
                || modelId.equals("0083")
                || modelId.equals("0085")
                || modelId.equals("0086")
                || modelId.equals("0096")
                || modelId.equals("0204")
                || modelId.equals("0112")
                || modelId.equals("0288")
                || modelId.equals("0836")
                || modelId.equals("1854")
                || modelId.equals("1855")
                || modelId.equals("0854")
                || modelId.equals("0877")
                || modelId.equals("0855")
                || modelId.equals("0667")
                || modelId.equals("0068")
                || modelId.equals("0168")
                || modelId.equals("2855")
                || modelId.equals("0068")
                || modelId.equals("0168")

        ;
    }

    public boolean doesHaveHumidity() {
        return modelId.equals("0877");
    }

    /**
     * Defaults to true for every model; only 0066 and 0662 with firmware at or below 11623, such
     * as "01.16.23", return false.
     */
    public boolean doesHaveCeilingMount() {
        boolean result = true;
        if(modelId.equals("0066") ||
                modelId.equals("0662")){
            int currentVersion = Integer.valueOf(firmwareVersion.replace(".", ""));
            if(currentVersion <= 11623){
                result = false;
            }
        }
        return result;
    }

    public boolean isSupportMotionCalibration() {
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public double getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(double timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public String getSnapshotModifiedAt() {
        return snapshotModifiedAt;
    }

    public void setSnapshotModifiedAt(String snapshotModifiedAt) {
        this.snapshotModifiedAt = snapshotModifiedAt;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getFirmwareStatus() {
        return firmwareStatus;
    }

    public void setFirmwareStatus(int firmwareStatus) {
        this.firmwareStatus = firmwareStatus;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanChangedAt() {
        return planChangedAt;
    }

    public void setPlanChangedAt(String planChangedAt) {
        this.planChangedAt = planChangedAt;
    }

    public String getLastAccessedDate() {
        return lastAccessedDate;
    }

    public void setLastAccessedDate(String lastAccessedDate) {
        this.lastAccessedDate = lastAccessedDate;
    }

    public String getHostSSID() {
        return hostSSID;
    }

    public void setHostSSID(String hostSSID) {
        this.hostSSID = hostSSID;
    }

    public String getHostRouter() {
        return hostRouter;
    }

    public void setHostRouter(String hostRouter) {
        this.hostRouter = hostRouter;
    }

    public DeviceLocation getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(DeviceLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public DeviceStatusDetail getDeviceStatusDetail() {
        return deviceStatusDetail;
    }

    public void setDeviceStatusDetail(DeviceStatusDetail deviceStatusDetail) {
        this.deviceStatusDetail = deviceStatusDetail;
    }

    public DeviceEnvironment getDeviceEnvironment() {
        return deviceEnvironment;
    }

    public void setDeviceEnvironment(DeviceEnvironment deviceEnvironment) {
        this.deviceEnvironment = deviceEnvironment;
    }

    /**
     * Overloads setDeviceStatus(int); this one replaces the linked DeviceStatus record, whose row
     * id is what ActiveAndroid stores when this profile is saved.
     */
    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public DeviceStatus getDevStatus() {
        return deviceStatus;
    }

    public FreeTrial getDeviceFreeTrial() {
        return deviceFreeTrial;
    }

    public void setDeviceFreeTrial(FreeTrial deviceFreeTrial) {
        this.deviceFreeTrial = deviceFreeTrial;
    }

    public Attributes getDeviceAttributes() {
        return attributes;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentRegistrationId() {
        return parentRegistrationId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the non-persisted int from setDeviceStatus(int), -1 by default, not the DeviceStatus
     * record, which getDevStatus returns.
     */
    public int getDeviceStatus() {
        return mDeviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        mDeviceStatus = deviceStatus;
    }

    /**
     * The model checks, starting with calls such as isVTechCamera, call modelId.equals, so modelId
     * must be set before they run.
     */
    @Column(name = "modelId")
    public String modelId;

    @Column(name = "mode")
    public String mode;

    /**
     * Expected as digits separated by dots; the checks drop the dots and parse what remains as an
     * int.
     */
    @Column(name = "firmwareVersion")
    public String firmwareVersion;

    @Column(name = "firmwareStatus")
    int firmwareStatus;

    @Column(name = "planId")
    public String planId;

    @Column(name = "planChangedAt")
    public String planChangedAt;

    @Column(name = "hostSSID")
    public String hostSSID;

    @Column(name = "hostRouter")
    public String hostRouter;

    /**
     * Persisted as liveStatus; it is false for profiles from the no-argument constructor and true
     * for those from the converting one, until setLiveStatus changes it.
     */
    @Column(name = "liveStatus")
    private boolean isLiveStatus = false;

    /**
     * These Model-typed fields, like deviceLocation, are each stored as the linked row's id.
     */
    @Column(name = "deviceFreeTrial")
    public FreeTrial deviceFreeTrial;

    @Column(name = "attributes")
    public Attributes attributes;

    @Column(name = "parentId")
    public String parentId;

    @Column(name = "parentName")
    public String parentName;

    @Column(name = "parentRegistrationId")
    public String parentRegistrationId;

    @Column(name = "status")
    public String status;

    @Column(name = "deviceStatus")
    public DeviceStatus deviceStatus;

    @Column(name = "deviceEnvironment")
    public DeviceEnvironment deviceEnvironment;

    @Column(name = "deviceStatusDetail")
    public DeviceStatusDetail deviceStatusDetail;
}
