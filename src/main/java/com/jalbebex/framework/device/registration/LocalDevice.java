/*
 * Serializable holder pairing a device name with a device ID, both fixed at construction and read
 * back only through getters.
 */
package com.jalbebex.framework.device.registration;

import java.io.Serializable;

public class LocalDevice implements Serializable {
	private String mDeviceName;
	private String mDeviceID;

	public LocalDevice(String deviceName, String deviceID) {
		mDeviceName = deviceName;
		mDeviceID = deviceID;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public String getDeviceId() {
		return mDeviceID;
	}
}
