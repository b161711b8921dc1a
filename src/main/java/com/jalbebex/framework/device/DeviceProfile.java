package com.jalbebex.framework.device;

/**
 * Device profile class to identify the type of device.
 */

public interface DeviceProfile {
	/**
	 * Each type is its own bit, so types can be OR-ed together: MONITOR | SENSOR = 0x5.
	 */
	public static final long UNKNOWN_DEVICE_TYPE = 0x00000000;
	public static final long MONITOR_DEVICE = 0x00000001;
	public static final long TRACKER_DEVICE = 0x00000002;
	public static final long SENSOR_DEVICE = 0x00000004;
	public static final long AUDIO_DEVICE = 0x00000008;
}
