package base.hubble.meapi.device;

/**
 * One element of a device status reply; only its device part is read.
 */
public class DeviceStatusResponseData {
	private DeviceStatusResDeviceData device;

	public DeviceStatusResDeviceData getDevice() {
		return device;
	}
}
