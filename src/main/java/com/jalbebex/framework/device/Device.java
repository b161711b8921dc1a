/*
 * Abstract base for a device, holding its identity and status strings and a numeric type that is
 * fixed when it is constructed. Subclasses pass the type to the constructor, and every other field
 * starts unset until its setter is called. Because the class is Serializable, all of these fields
 * travel with the object when it is serialized.
 */
package com.jalbebex.framework.device;

import java.io.Serializable;

public abstract class Device implements DeviceProfile, Serializable {

	/*
	 * Device ID
	 */
	private int mID;

	/*
	 * Device Name
	 */
	private String mName;

	/*
	 * UUID
	 */
	private String mUUID;

	/*
	 * Device MAC Address
	 */
	private String mMACAddress;

	/*
	 * Last Snapshot
	 */
	private String mSnapURL;

	/*
	 * Device firmware version
	 */
	private String mFirmwareVersion;

	/*
	 * Device registration time
	 */
	private String mRegistrationAt;

	/*
	 * Device Type
	 */
	private long mDeviceType;

	public int getID() {
		return mID;
	}

	public void setID(int ID) {
		this.mID = ID;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getUUID() {
		return mUUID;
	}

	public void setUUID(String mUUID) {
		this.mUUID = mUUID;
	}

	public String getMACAddress() {
		return mMACAddress;
	}

	public void setMACAddress(String mMACAddress) {
		this.mMACAddress = mMACAddress;
	}

	public String getSnapURL() {
		return mSnapURL;
	}

	public void setSnapURL(String snapURL) {
		this.mSnapURL = snapURL;
	}

	public String getFirmwareVersion() {
		return mFirmwareVersion;
	}

	public void setFirmwareVersion(String mFirmwareVersion) {
		this.mFirmwareVersion = mFirmwareVersion;
	}

	public String getRegistrationAt() {
		return mRegistrationAt;
	}

	public void setRegistrationAt(String mRegistrationAt) {
		this.mRegistrationAt = mRegistrationAt;
	}

	public long getDeviceType() {
		return mDeviceType;
	}

	/**
	 * The type constants inherited from DeviceProfile, such as MONITOR_DEVICE (1) or SENSOR_DEVICE
	 * (4), are the values defined for this. The type has no setter, so getDeviceType always
	 * returns the value given here.
	 */
	public Device(long deviceType) {
		this.mDeviceType = deviceType;
	}
}
