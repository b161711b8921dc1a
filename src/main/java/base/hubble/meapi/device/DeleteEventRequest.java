/*
 * DELETE of a camera's events, with every parameter carried in the query string.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;
import base.hubble.meapi.SimpleJsonResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

public class DeleteEventRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s/events.json?api_key=%s&event_ids=%s";

	public DeleteEventRequest(String api_key, String reg_id, String event_ids) {
		// event_ids goes in as given, e.g. reg_id "ABC", key "k1", ids "7" give
		// ".../v1/devices/ABC/events.json?api_key=k1&event_ids=7".
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id, api_key, event_ids));
		setMethod("DELETE");
	}

	public SimpleJsonResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (SimpleJsonResponse) super.getResponse(SimpleJsonResponse.class);
	}
}
