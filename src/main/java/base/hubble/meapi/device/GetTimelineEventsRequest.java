/*
 * Builds a GET request for one camera's event list on the server, with the registration id in the
 * path and the API key in the query string, and decodes the reply into GetTimelineEventsResponse.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Locale;

public class GetTimelineEventsRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s/events.json?api_key=%s";
	private static final String FILTER_PARAMS = "&before_start_time=%s&event_code=%s&alerts=%s&page=%d&size=%d";

	public GetTimelineEventsRequest(String api_key, String reg_id) {
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id, api_key));
		setMethod("GET");
	}

	public GetTimelineEventsRequest(String api_key, String reg_id, String before_start_time,
			String event_code, String alerts, int page, int size) {
		// The filters are appended after the key. Locale.US keeps the page and size numbers in
		// ASCII digits whatever the device locale is. String values go in as given, and a null one
		// becomes the text "null".
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id, api_key)
				+ String.format(Locale.US, FILTER_PARAMS, before_start_time, event_code, alerts, page, size));
		setMethod("GET");
	}

	public GetTimelineEventsResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (GetTimelineEventsResponse) super.getResponse(GetTimelineEventsResponse.class);
	}
}
