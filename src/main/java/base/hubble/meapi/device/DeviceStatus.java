/*
 * Groups a device's status detail, its environment and a wakeup command; no code here assigns the
 * fields, so unset ones read as null.
 */
package base.hubble.meapi.device;

public class DeviceStatus {
	private DeviceStatusDetail device;
	private DeviceEnvironment environment;
	private String wakeup_command;

	public String getWakeupCommand() {
		return wakeup_command;
	}

	public DeviceEnvironment getDeviceEnvironmentDetail() {
		return environment;
	}

	public DeviceStatusDetail getDeviceStatusDetail() {
		return device;
	}
}
