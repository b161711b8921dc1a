/*
 * POST to create_session.json with the API key and client type in the JSON body; getResponse
 * returns a CreateSessionKeyResponse, whose data has CreateSessionKeyResponse3's nested data type.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class CreateSessionKeyRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s/create_session.json";

	public CreateSessionKeyRequest(String api_key, String reg_id, String client_type) {
		// Path only, e.g. reg_id "ABC" gives SERVER_URL + "/v1/devices/ABC/create_session.json".
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id));
		setMethod("POST");
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("api_key", api_key);
		json.put("client_type", client_type);
		setJsonData(json);
	}

	public CreateSessionKeyResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (CreateSessionKeyResponse) super.getResponse(CreateSessionKeyResponse.class);
	}
}
