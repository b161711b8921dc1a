/*
 * POSTs one Setting to a camera's settings on the server, with the API key in the query string.
 * The Setting is serialized by gson, using its field names as JSON keys.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

public class SettingRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s/settings.json?api_key=%s";

	public SettingRequest(String api_key, String reg_id, Setting setting) {
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id, api_key));
		setMethod("POST");
		// The body is already a JSON string here, where the other requests pass a map.
		setJsonData(gson.toJson(setting));
	}

	public SettingResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (SettingResponse) super.getResponse(SettingResponse.class);
	}
}
