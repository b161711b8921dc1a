/*
 * GET asking the server about one registration id; both values go into the query string, and the
 * reply carries status and message only.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

public class CheckExistRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s/check_exist.json?api_key=%s";

	public CheckExistRequest(String api_key, String reg_id) {
		// Order matters: reg_id fills the first %s and api_key the second, so "ABC" and "k1" give
		// ".../v1/devices/ABC/check_exist.json?api_key=k1".
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id, api_key));
		setMethod("GET");
	}

	public CheckExistResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (CheckExistResponse) super.getResponse(CheckExistResponse.class);
	}
}
