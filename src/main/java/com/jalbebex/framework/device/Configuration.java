/*
 * Mutable holder for the settings used to join a network: SSID, IP address, security type,
 * password, access token, and TLS and mode flags. Every field is public and has no validation, so
 * values can be set through the accessors or written directly; accessToken can only be reached
 * through its field.
 */
package com.jalbebex.framework.device;

public class Configuration {
	public String ssid;

	public String ipAddress;

	public SecurityType securityType;

	/**
	 * Security modes a network may use; securityType stays null until it is set.
	 */
	public enum SecurityType {
		WPA, WEP, OPEN
	}

	public String passWord;

	public String accessToken;

	public boolean isTLSSupport;

	public boolean isModeEnable;

	public boolean isTLSSupport() {
		return isTLSSupport;
	}

	public void setTLSSupport(boolean isTLSSupport) {
		this.isTLSSupport = isTLSSupport;
	}

	public boolean isModeEnable() {
		return isModeEnable;
	}

	public void setModeEnable(boolean isModeEnable) {
		this.isModeEnable = isModeEnable;
	}

	public String getSsid() {
		return this.ssid;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	public SecurityType getSecurityType() {
		return this.securityType;
	}

	public String getPassWord() {
		return this.passWord;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setSecurityType(SecurityType securityType) {
		this.securityType = securityType;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
