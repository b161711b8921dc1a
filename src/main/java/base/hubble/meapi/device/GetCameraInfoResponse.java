/*
 * Reply holding a single device profile in data, unlike the list in CamListResponse.
 */
package base.hubble.meapi.device;

import base.hubble.devices.SerializableDeviceProfile;
import base.hubble.meapi.JsonResponse;

public class GetCameraInfoResponse extends JsonResponse {

	private SerializableDeviceProfile data;

	public SerializableDeviceProfile getData() {
		return data;
	}
}
