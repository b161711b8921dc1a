/*
 * Builds a GET for one device's status, with both the API key and the registration id in the query
 * string, and reads the reply as a DeviceStatusResponse.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

public class DeviceStatusRequest extends JsonRequest {

	private static final String DEVICE_STATUS_URI = "/v1/devices/status.json?api_key=%s&registration_id=%s";

	public DeviceStatusRequest(String api_key, String reg_id) {

		// Argument order matters: api_key fills the first %s and reg_id the second, matching the
		// parameter order in the template.
		String requestURL = String.format(DEVICE_STATUS_URI, api_key, reg_id);
		setUrl(PublicDefines.SERVER_URL + requestURL);
		setMethod("GET");
	}

	public DeviceStatusResponse getResponse() throws SocketTimeoutException,
			MalformedURLException, IOException {
		return (DeviceStatusResponse) super.getResponse(DeviceStatusResponse.class);
	}
}
