package com.jalbebex.framework.core.connectivityManager.setup;

/**
 * One Wi-Fi network a camera sees: an entry <w> of its get_rt_list reply, with the SSID <s> and
 * the security <a>.
 */
public class DeviceWifiEntry {
	private String ssid;
	private String security;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}
}
