/*
 * Opens an audio session on the server for one stream by POSTing the session key and the stream
 * id. The path has no placeholders, so no camera id or API key is sent.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class StartTalkbackRequest extends JsonRequest {
	private static final String URI = "/v1/devices/start_audio_session.json";

	public StartTalkbackRequest(String session_key, String stream_id) {
		setUrl(PublicDefines.SERVER_URL + URI);
		setMethod("POST");
		// Both values travel only in the JSON body, under keys that match the parameter names.
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("session_key", session_key);
		json.put("stream_id", stream_id);
		setJsonData(json);
	}

	public StartTalkbackResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (StartTalkbackResponse) super.getResponse(StartTalkbackResponse.class);
	}
}
