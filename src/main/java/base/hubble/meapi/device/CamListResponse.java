/*
 * Reply whose "data" array Gson turns into a list of device profiles; getData is null when the key
 * is absent.
 */
package base.hubble.meapi.device;

import base.hubble.devices.SerializableDeviceProfile;
import base.hubble.meapi.JsonResponse;

import java.util.List;

public class CamListResponse extends JsonResponse {

	private List<SerializableDeviceProfile> data;

	public List<SerializableDeviceProfile> getData() {
		return data;
	}
}
