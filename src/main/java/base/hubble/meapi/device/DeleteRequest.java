/*
 * DELETE of a camera's own record, answered with status and message.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;
import base.hubble.meapi.SimpleJsonResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

public class DeleteRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s.json?api_key=%s";

	public DeleteRequest(String api_key, String reg_id) {
		// Same URL as GetCameraInfoRequest builds; only the method, DELETE rather than GET, tells
		// the two apart.
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id, api_key));
		setMethod("DELETE");
	}

	public SimpleJsonResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (SimpleJsonResponse) super.getResponse(SimpleJsonResponse.class);
	}
}
