/*
 * Builds a POST to the v5 create-session endpoint for one device; its CreateSessionKeyResponse3
 * reply carries an RTMP URL. Both constructors build the URL through getURL, which rejects a null
 * id first, then put client_type in the JSON body. The first takes the secure flag from the
 * caller. The second derives the flag from the registration id and also sends the client's NAT IP
 * and port.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class CreateSessionKeyRequest3 extends JsonRequest {

	private static final String CREATE_SESSION_KEY_URI_V5 = "/v5/devices/%s/create_session.json?api_key=%s";
	private static final String CREATE_SESSION_KEY_HTTP_METHOD = "POST";
	private static final String CREATE_SESION_KEY_PARAM_CLIENT_NAT_IP = "client_nat_ip";
	private static final String CREATE_SESSION_KEY_PARAM1 = "client_type";
	private static final String CREATE_SESSION_KEY_PARAM_SECURE = "secure";
	private static final String CREATE_SESSION_KEY_PARAM_CLIENT_NAT_PORT = "client_nat_port";

	/**
	 * generate URI for RTMP url from JSON call
	 *
	 * @param api_key
	 * @param v1_reg_id
	 * @param client_type
	 * @param isSecure
	 */
	public CreateSessionKeyRequest3(String api_key, String v1_reg_id,
			String client_type, boolean isSecure) {

		String url = getURL(api_key, v1_reg_id);

		Map<String, Object> json = new HashMap<String, Object>();
		// secure is sent only when true; when false the key is left out rather than sent as
		// "false".
		boolean shouldUseRTMPS = isSecure;
		json.put(CREATE_SESSION_KEY_PARAM1, client_type);
		if (shouldUseRTMPS) {
			json.put(CREATE_SESSION_KEY_PARAM_SECURE, "true");
		}
		setUrl(PublicDefines.SERVER_URL + url);
		setMethod(CREATE_SESSION_KEY_HTTP_METHOD);
		setJsonData(json);
	}

	public CreateSessionKeyRequest3(String api_key, String v1_reg_id,
			String client_type, String local_client_ip, int port) {

		String url = getURL(api_key, v1_reg_id);

		// Here the caller cannot choose the flag: PublicDefines decides it from the registration
		// id.
		boolean shouldUseRTMPS = PublicDefines
				.isVTechDeviceFromRegId(v1_reg_id);
		Map<String, Object> json = new HashMap<String, Object>();
		json.put(CREATE_SESSION_KEY_PARAM1, client_type);
		json.put(CREATE_SESION_KEY_PARAM_CLIENT_NAT_IP, local_client_ip);
		// The port goes into the map as a boxed Integer, unlike the string-valued secure flag.
		json.put(CREATE_SESSION_KEY_PARAM_CLIENT_NAT_PORT, port);
		if (shouldUseRTMPS) {
			json.put(CREATE_SESSION_KEY_PARAM_SECURE, "true");
		}
		setUrl(PublicDefines.SERVER_URL + url);
		setMethod(CREATE_SESSION_KEY_HTTP_METHOD);
		setJsonData(json);
	}

	private String getURL(String api_key, String v1_reg_id)
			throws NullPointerException {

		// A null id throws NullPointerException out of the constructor before any URL or body is
		// set. api_key is not checked, and String.format writes a null key as "null".
		if (v1_reg_id == null) {
			throw new NullPointerException("Null Device ID ");
		} else {
			String url = String.format(CREATE_SESSION_KEY_URI_V5, v1_reg_id,
					api_key);
			return url;

		}
	}

	public CreateSessionKeyResponse3 getResponse()
			throws MalformedURLException, SocketTimeoutException, IOException {
		return (CreateSessionKeyResponse3) super
				.getResponse(CreateSessionKeyResponse3.class);
	}
}
