package com.jalbebex.framework.service.analytics;

import java.util.Map;

/**
 * Plain holder with package-private fields. settings maps each setting key to its value.
 */
public class DeviceSettings {

	/**
	 * Mode of the Device.
	 */
	String devicemode;
	
	/**
	 * DeviceId of the Device for which the Device metrics should be accessed.
	 */
	String deviceID;
	
	/**
	 * Name of the Device.
	 */
	String deviceName;
	/**
	 * The current Device Setting in Key-Value format, as accessible via the API.
	 */
	Map<String, String> settings;
	
}
