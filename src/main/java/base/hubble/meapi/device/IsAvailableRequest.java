/*
 * Asks the server, by POST, whether the camera with this registration id is available. Unlike the
 * query-string requests, the API key travels in the JSON body.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class IsAvailableRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s/is_available.json";

	public IsAvailableRequest(String api_key, String reg_id) {
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id));
		setMethod("POST");
		// The body holds only the key, under "api_key".
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("api_key", api_key);
		setJsonData(json);
	}

	public IsAvailableResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (IsAvailableResponse) super.getResponse(IsAvailableResponse.class);
	}
}
