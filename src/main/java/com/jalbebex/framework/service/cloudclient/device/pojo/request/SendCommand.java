/*
 * Request that sends one command to a device. Only the command string has a JSON key given. The
 * registration id, device IP and device credentials are kept on the object for the caller to read.
 * The two constructors differ only in whether they set the device IP, and the credentials start at
 * the class defaults below.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * Request which sends a command to a device.
 */
public class SendCommand extends HubbleRequest {

	/**
	 * Starting values for each new request's device user and password; the setters can replace
	 * them on any one request.
	 */
	public static final String DEFAULT_BASIC_AUTH_USR = "camera";
	public static final String DEFAULT_CAM_PWD = "000000";

	@SerializedName("command")
	private String mCommand;

	@Expose(deserialize = false, serialize = false)
	private String mRegistrationID;

	/**
	 * Transient, so Gson's default settings skip this field and the two credential fields below
	 * when building JSON.
	 */
	private transient String mDeviceIP;

	private transient String mDeviceAuthUser = DEFAULT_BASIC_AUTH_USR;

	private transient String mDevicePassword = DEFAULT_CAM_PWD;

	/**
	 * Leaves the device IP null; use the four-argument form or setDeviceIP to supply one.
	 */
	public SendCommand(String mAuthToken, String mDeviceRegistrationID,
			String command) {
		super(mAuthToken);
		this.mRegistrationID = mDeviceRegistrationID;
		this.mCommand = command;
	}

	public SendCommand(String mAuthToken, String mDeviceRegistrationID,
			String command, String ip) {
		super(mAuthToken);
		this.mRegistrationID = mDeviceRegistrationID;
		this.mCommand = command;
		this.mDeviceIP = ip;
	}

	public String getRegistrationID() {
		return mRegistrationID;
	}

	public void setRegistrationID(String mRegistrationID) {
		this.mRegistrationID = mRegistrationID;
	}

	public String getCommand() {
		return mCommand;
	}

	public void setCommand(String mCommand) {
		this.mCommand = mCommand;
	}

	public String getDeviceIP() {
		return mDeviceIP;
	}

	public void setDeviceIP(String mDeviceIP) {
		this.mDeviceIP = mDeviceIP;
	}

	public String getDeviceAuthUser() {
		return mDeviceAuthUser;
	}

	public void setDeviceAuthUser(String mDeviceAuthUser) {
		this.mDeviceAuthUser = mDeviceAuthUser;
	}

	public String getDevicePassword() {
		return mDevicePassword;
	}

	public void setDevicePassword(String mDevicePassword) {
		this.mDevicePassword = mDevicePassword;
	}
}
