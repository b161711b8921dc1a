/*
 * GET of one page of a camera's recorded videos, chosen by a page key.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

public class GetRecordedVideosRequest extends JsonRequest {
	private static final String URI = "/v1/devices/%s/recorded_videos.json?api_key=%s&page_key=%s";

	public GetRecordedVideosRequest(String api_key, String reg_id, String page_key) {
		// page_key fills the third %s, e.g. "p2" ends the URL with "&page_key=p2"; String.format
		// writes a null page_key as the text "null".
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id, api_key, page_key));
		setMethod("GET");
	}

	public GetRecordedVideosResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (GetRecordedVideosResponse) super.getResponse(GetRecordedVideosResponse.class);
	}
}
