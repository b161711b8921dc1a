/*
 * Posts a new firmware version for one camera; the constructor fills URL, method and body, and
 * getResponse reads the reply as a RegisterResponse.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class ChangeVersionFWRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s/basic.json";

	public ChangeVersionFWRequest(String api_key, String reg_id, String version_fw) {
		// reg_id fills the single %s, e.g. "ABC" gives SERVER_URL + "/v1/devices/ABC/basic.json";
		// the API key travels in the JSON body, not the URL.
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id));
		setMethod("POST");
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("api_key", api_key);
		json.put("firmware_version", version_fw);
		setJsonData(json);
	}

	public RegisterResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (RegisterResponse) super.getResponse(RegisterResponse.class);
	}
}
