/*
 * Status reply whose data is an array, one element per device entry; null when absent.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonResponse;

public class DeviceStatusResponse extends JsonResponse {
	private DeviceStatusResponseData[] data;

	public DeviceStatusResponseData[] getData() {
		return data;
	}
}
