/*
 * Builds the v2 create_session POST. Its two constructors differ only in the body map, one with
 * the client type alone and one adding the client's NAT IP and port, and both finish through init.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class CreateSessionKeyRequest2 extends JsonRequest {
	/**
	 * Unlike the v1 request, the API key is in the query string and the path has no .json suffix;
	 * reg_id fills the first %s, api_key the second.
	 */
	private static final String URI = "/v2/devices/%s/create_session?api_key=%s";

	public CreateSessionKeyRequest2(String api_key, String reg_id, String client_type) {
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("client_type", client_type);
		init(api_key, reg_id, json);
	}

	public CreateSessionKeyRequest2(String api_key, String reg_id, String client_type,
			String client_nat_ip, int client_nat_port) {
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("client_type", client_type);
		json.put("client_nat_ip", client_nat_ip);
		json.put("client_nat_port", client_nat_port);
		init(api_key, reg_id, json);
	}

	/**
	 * Each constructor calls this after filling the map, as it is the only place the URL, method
	 * and body are set.
	 */
	private void init(String api_key, String reg_id, Map<String, Object> json) {
		setUrl(PublicDefines.SERVER_URL + String.format(URI, reg_id, api_key));
		setMethod("POST");
		setJsonData(json);
	}

	public CreateSessionKeyResponse2 getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (CreateSessionKeyResponse2) super.getResponse(CreateSessionKeyResponse2.class);
	}
}
