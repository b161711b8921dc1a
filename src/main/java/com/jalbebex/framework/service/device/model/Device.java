/*
 * Mutable record of one device's identity, status, network and key details, exposed as a
 * DeviceProfile. Every field is a String, so default Java serialization covers the whole object.
 * The connectivity type is fixed by the constructor and has no setter; every other field stays
 * null until its setter runs. The getters return the stored values as given, with no parsing or
 * checking.
 */
package com.jalbebex.framework.service.device.model;

import com.jalbebex.framework.device.DeviceProfile;

import java.io.Serializable;

public class Device implements DeviceProfile, Serializable {
    private String mDeviceID;
    private String mName;
    private String mDeviceStatus;
    private String mUUID;
    private String mMACAddress;
    private String mSnapURL;
    private String mFirmwareVersion;
    private String mRegistrationAt;
    private String mConnectivityType;
    private String mDeviceModel;
    /**
     * Two separate keys are held: this one for the device and userApiKey for the user. Each has
     * its own setter and getter, and neither is derived from the other.
     */
    private String deviceApiKey;
    private String manufacturer;
    private String userApiKey;

    /**
     * The only place mConnectivityType is set; the constructor takes nothing else, so a new Device
     * carries just this value.
     */
    public Device(String connectivity){
        mConnectivityType = connectivity;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID(String mDeviceID) {
        this.mDeviceID = mDeviceID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Status is stored as free text; nothing here checks it against a set of known values.
     */
    public void setDeviceStatus(String status){
        mDeviceStatus = status;
    }

    public void setManufacturer(String manufacturer){
        this.manufacturer = manufacturer;
    }

    public String getManufacturer(){
        return this.manufacturer;
    }

    public String getUUID() {
        return mUUID;
    }

    public void setUUID(String uuid) {
        mUUID = uuid;
    }

    public String getDeviceStatus() {
        return mDeviceStatus;
    }

    public String getMACAddress() {
        return mMACAddress;
    }

    public void setMACAddress(String MACAddress) {
        mMACAddress = MACAddress;
    }

    public String getSnapURL() {
        return mSnapURL;
    }

    public void setSnapURL(String snapURL) {
        mSnapURL = snapURL;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
    }

    public String getRegistrationAt() {
        return mRegistrationAt;
    }

    public void setRegistrationAt(String registrationAt) {
        mRegistrationAt = registrationAt;
    }

    public String getConnectivityType() {
        return mConnectivityType;
    }

    public void setDeviceModel(String deviceModel) {
        mDeviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public void setDeviceApiKey(String deviceApiKey) {
        this.deviceApiKey = deviceApiKey;
    }

    public String getDeviceApiKey() {
        return deviceApiKey;
    }

    public void setUserApiKey(String userApiKey) {
        this.userApiKey = userApiKey;
    }

    public String getUserApiKey() {
        return userApiKey;
    }
}
