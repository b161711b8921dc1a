/*
 * Sends a command string to a camera in one of two ways. It either goes through the server as a
 * JSON POST keyed by registration id, or straight to the camera's LAN address as a GET. Either way
 * the reply decodes into SendCommandResponse.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class SendCommandRequest extends JsonRequest {
	private static final String SEND_COMMAND_URI = "/v1/devices/%s/send_command.json";
	private static final String LOCAL_COMMAND_URL = "http://%s/?action=command&command=%s";

	/**
	 * Through the server to the camera with this registration id.
	 */
	public SendCommandRequest(String api_key, String reg_id, String command) {
		setUrl(PublicDefines.SERVER_URL + String.format(SEND_COMMAND_URI, reg_id));
		setMethod("POST");
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("api_key", api_key);
		// The registration id goes in the path, while the key and the command go in the body.
		json.put("command", command);
		setJsonData(json);
	}

	/**
	 * Straight to the camera at this LAN address.
	 */
	public SendCommandRequest(String localInetAddress, String command) {
		// The address becomes the URL's host part, so it may include a port. The command is placed
		// in the query string as given, so it must already be fit for a URL.
		setUrl(String.format(LOCAL_COMMAND_URL, localInetAddress, command));
		setMethod("GET");
	}

	public SendCommandResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (SendCommandResponse) super.getResponse(SendCommandResponse.class);
	}
}
