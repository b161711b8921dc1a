/*
 * Closes an audio session on the server, using the same body shape as the start request: session
 * key plus stream id. The fixed path carries neither a camera id nor an API key.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class StopTalkbackRequest extends JsonRequest {
	private static final String URI = "/v1/devices/stop_audio_session.json";

	public StopTalkbackRequest(String session_key, String stream_id) {
		setUrl(PublicDefines.SERVER_URL + URI);
		setMethod("POST");
		// The same two keys as at start, so a caller passes the pair it used to open the session.
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("session_key", session_key);
		json.put("stream_id", stream_id);
		setJsonData(json);
	}

	public StopTalkbackResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (StopTalkbackResponse) super.getResponse(StopTalkbackResponse.class);
	}
}
