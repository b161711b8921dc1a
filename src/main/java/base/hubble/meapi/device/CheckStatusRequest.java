/*
 * GET of check_status.json for one camera, answered with status and message only.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

public class CheckStatusRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s/check_status.json?api_key=%s";

	public CheckStatusRequest(String api_key, String reg_id) {
		// E.g. reg_id "ABC" with key "k1" yields SERVER_URL +
		// "/v1/devices/ABC/check_status.json?api_key=k1".
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id, api_key));
		setMethod("GET");
	}

	public CheckStatusResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (CheckStatusResponse) super.getResponse(CheckStatusResponse.class);
	}
}
