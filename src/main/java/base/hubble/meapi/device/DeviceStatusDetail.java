/*
 * Read-only view of a device's battery temperature and level, status, network strength and remote
 * IP; the battery values are floats and read 0 when unset.
 */
package base.hubble.meapi.device;

public class DeviceStatusDetail {
	private float battery_temperature;
	private float battery_level;
	private String status;
	private String network_strength;
	private String remote_ip;

	public float getBatteryTemperature() {
		return battery_temperature;
	}

	public float getBatteryLevel() {
		return battery_level;
	}

	public String getDeviceStatus() {
		return status;
	}

	public String getNetworkStrength() {
		return network_strength;
	}

	public String getRemoteIP() {
		return remote_ip;
	}
}
