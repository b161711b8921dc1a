/*
 * Plain value holder for one P2P session summary: registration id, connection type, mobile-data
 * flag, success and failure reason, and camera model, P2P and firmware versions. It also carries
 * the event and attribute name strings and a formatter that prints all values in one line.
 */
package com.jalbebex.framework.service.p2p;

public class P2pSessionSummary {

	/**
	 * Name strings only; the class stores values itself and never reads these constants.
	 */
	public static final String EVENT_NAME = "P2P Session Summary";

	public static final String ATTR_CONNECTION_TYPE = "Connection Type";
	public static final String ATTR_MOBILE_DATA = "Mobile Data";
	public static final String ATTR_SUCCESS = "Success";
	public static final String ATTR_FAILURE_REASON = "Failure Reason";
	
	public static final String ATTR_CAMERA_MODEL = "Camera Model";
	public static final String ATTR_CAMERA_P2P_VERSION = "P2P Version";
	public static final String ATTR_CAMERA_FW_VERSION = "Firmware Version";
	
	private String mRegistrationId;
	private String mConnectionType; // relay, local, remote, combine
	private boolean mIsMobileDataEnabled;
	
	private String mFailureReason;
	/**
	 * Held as a string rather than a boolean, so `toString` prints whatever text was set.
	 */
	private String mIsSuccess;
	
	private String mCameraModel;
	private String mP2pVersion;
	private String mFwVersion;
	
	public String getRegistrationId() {
		return mRegistrationId;
	}
	public void setRegistrationId(String mRegistrationId) {
		this.mRegistrationId = mRegistrationId;
	}
	public String getConnectionType() {
		return mConnectionType;
	}
	public void setConnectionType(String mConnectionType) {
		this.mConnectionType = mConnectionType;
	}
	public boolean isMobileDataEnabled() {
		return mIsMobileDataEnabled;
	}
	public void setIsMobileDataEnabled(boolean mIsMobileDataEnabled) {
		this.mIsMobileDataEnabled = mIsMobileDataEnabled;
	}
	public String getFailureReason() {
		return mFailureReason;
	}
	public void setFailureReason(String mFailureReason) {
		this.mFailureReason = mFailureReason;
	}
	public String getIsSuccess() {
		return mIsSuccess;
	}
	public void setIsSuccess(String mIsSuccess) {
		this.mIsSuccess = mIsSuccess;
	}
	public String getCameraModel() {
		return mCameraModel;
	}
	public void setCameraModel(String mCameraModel) {
		this.mCameraModel = mCameraModel;
	}
	public String getP2pVersion() {
		return mP2pVersion;
	}
	public void setP2pVersion(String mP2pVersion) {
		this.mP2pVersion = mP2pVersion;
	}
	public String getFwVersion() {
		return mFwVersion;
	}
	public void setFwVersion(String mFwVersion) {
		this.mFwVersion = mFwVersion;
	}
	
	/**
	 * For example, appending the result for true to "relay" gives "relay/Data", and for false
	 * gives "relay/WiFi".
	 */
	public static String getConnectionTypeSuffix(boolean isMobileDataConnected) {
		return isMobileDataConnected ? "/Data" : "/WiFi";
	}
	
	/**
	 * The mobile-data flag prints as 1 or 0 through %d, and unset string fields print as "null".
	 */
	@Override
	public String toString() {
		return String.format(
				"Reg id %s, connection type %s, isMobileData? %d, isSuccess? %s, " +
				"failure reason %s, camera model %s, p2p ver %s, fw ver %s", 
				mRegistrationId, mConnectionType, mIsMobileDataEnabled ? 1 : 0, mIsSuccess, 
				mFailureReason, mCameraModel, mP2pVersion, mFwVersion);
	}
}
