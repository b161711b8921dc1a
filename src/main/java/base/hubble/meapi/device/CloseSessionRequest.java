/*
 * POST that closes a session on one camera: the registration id goes into the path, while the API
 * key and client key go in the JSON body.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class CloseSessionRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s/close_session.json";

	public CloseSessionRequest(String api_key, String reg_id, String client_key) {
		// Only reg_id is formatted into the URL, so neither key appears in the query string.
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id));
		setMethod("POST");
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("api_key", api_key);
		json.put("client_key", client_key);
		setJsonData(json);
	}

	public CloseSessionResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (CloseSessionResponse) super.getResponse(CloseSessionResponse.class);
	}
}
