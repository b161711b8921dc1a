/*
 * Builds a request that updates a device's basic settings at a URL keyed by its registration id.
 * The short constructor sends a PUT with only the new name and API key. The long one sends a POST
 * and adds each optional setting only when it is non-null. Both read the reply as a
 * RegisterResponse.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class ChangeCamNameRequest extends JsonRequest {

	private static final String CHANGE_CAM_NAME_URI = "/v1/devices/%s/basic.json";
	private static final String MODE = "mode";
	private static final String TIMEZONE = "time_zone";
	private static final String HOSTSSID = "host_ssid";
	private static final String HOSTROUTER = "host_router";
	private static final String FWVERSION = "firmware_version";

	public ChangeCamNameRequest(String api_key, String reg_id,
			String new_cam_name) {

		// The registration id goes into the path, while the API key travels in the JSON body
		// rather than in the query string.
		String url = String.format(CHANGE_CAM_NAME_URI, reg_id);
		setMethod("PUT");
		setUrl(PublicDefines.SERVER_URL + url);
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("name", new_cam_name);
		json.put("api_key", api_key);
		setJsonData(json);
	}

	public ChangeCamNameRequest(String api_key, String reg_id,
			String new_cam_name, String mode, String firmwareVersion,
			String timeZone, String hostWifiSsid, String hostWifiPwd) {
		String url = String.format(CHANGE_CAM_NAME_URI, reg_id);
		setMethod("POST");
		setUrl(PublicDefines.SERVER_URL + url);
		Map<String, Object> json = new HashMap<String, Object>();
		// Null arguments are left out of the body rather than sent as null, so a caller changes
		// only the settings it passes; the API key is always included.
		if (new_cam_name != null) {
			json.put("name", new_cam_name);
		}
		json.put("api_key", api_key);
		if (mode != null) {
			json.put(MODE, mode);
		}
		if (firmwareVersion != null) {
			json.put(FWVERSION, firmwareVersion);
		}
		if (timeZone != null) {
			json.put(TIMEZONE, timeZone);
		}
		if (hostWifiSsid != null) {
			json.put(HOSTSSID, hostWifiSsid);
		}
		if (hostWifiPwd != null) {
			// The hostWifiPwd argument is sent under the host_router key.
			json.put(HOSTROUTER, hostWifiPwd);
		}
		setJsonData(json);
	}

	public RegisterResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (RegisterResponse) super.getResponse(RegisterResponse.class);
	}
}
