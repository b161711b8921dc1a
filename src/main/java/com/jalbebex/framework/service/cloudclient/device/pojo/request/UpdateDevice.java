/*
 * Request body that updates a device's host SSID, mode, firmware version, time zone, name and host
 * router, each under its snake_case JSON key. The constructor takes the registration id, which is
 * held for the caller rather than given a JSON key. The other fields start null and are filled
 * either by setters or by direct assignment, since they are public.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * UpdateDevice class helps to update device with some basic details
 */
public class UpdateDevice extends HubbleRequest{

	@Expose(deserialize = false,serialize = false)
	private String mRegistrationID;
	
	public UpdateDevice(String mAuthToken, String registrationID) {
		super(mAuthToken);
		this.mRegistrationID = registrationID;
	}

	/**
	 * Public, like the five fields below, so callers may assign it directly instead of through the
	 * setters.
	 */
	@SerializedName("host_ssid")
	public String mHostSSID;
	
	@SerializedName("mode")
	public String mMode;
	
	@SerializedName("firmware_version")
	public String mFirmwareVersion;
	
	@SerializedName("time_zone")
	public String mTimeZone;
	
	@SerializedName("name")
	public String mName;
	
	@SerializedName("host_router")
	public String mHostRouter;

	public String getRegistrationID() {
		return mRegistrationID;
	}

	public void setRegistrationID(String mRegistrationID) {
		this.mRegistrationID = mRegistrationID;
	}

	public String getHostSSID() {
		return mHostSSID;
	}

	public void setHostSSID(String mHostSSID) {
		this.mHostSSID = mHostSSID;
	}

	public String getMode() {
		return mMode;
	}

	public void setMode(String mMode) {
		this.mMode = mMode;
	}

	public String getFirmwareVersion() {
		return mFirmwareVersion;
	}

	public void setFirmwareVersion(String mFirmwareVersion) {
		this.mFirmwareVersion = mFirmwareVersion;
	}

	public String getTimeZone() {
		return mTimeZone;
	}

	public void setTimeZone(String mTimeZone) {
		this.mTimeZone = mTimeZone;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getHostRouter() {
		return mHostRouter;
	}

	public void setHostRouter(String mHostRouter) {
		this.mHostRouter = mHostRouter;
	}
	
}
