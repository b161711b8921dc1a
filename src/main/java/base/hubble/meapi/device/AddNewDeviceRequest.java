/*
 * Builds a device-registration POST while constructing: the three public constructors pass nulls
 * for the optional slots they lack and hand off to the private one, which sets URL, method and
 * JSON body. getResponse then passes AddNewDeviceResponse to JsonRequest.getResponse and casts the
 * result.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers a camera to the user's account. Optional values that are null are left out of the
 * body.
 */
public class AddNewDeviceRequest extends JsonRequest {
	private static final String URI = "/v1/devices/register.json";

	public AddNewDeviceRequest(String api_key, String name, String reg_id, String mode,
			String firmware_version, String time_zone) {
		// Plain registration: parent_id, host_ssid and host_router are all null, so none of them
		// reach the body.
		this(api_key, name, reg_id, mode, firmware_version, time_zone, null, null, null);
	}

	public AddNewDeviceRequest(String api_key, String name, String reg_id, String mode,
			String firmware_version, String time_zone, String parent_id) {
		// Adds only parent_id; both host fields stay null.
		this(api_key, name, reg_id, mode, firmware_version, time_zone, parent_id, null, null);
	}

	public AddNewDeviceRequest(String api_key, String name, String reg_id, String mode,
			String firmware_version, String time_zone, String host_ssid, String host_router) {
		// Adds the host SSID and router but no parent_id; Java tells this overload from the
		// parent_id one by its eight String parameters against seven.
		this(api_key, name, reg_id, mode, firmware_version, time_zone, null, host_ssid, host_router);
	}

	/**
	 * The six fixed keys are always put, even when their value is null; the last three only when
	 * non-null. E.g. the parent_id constructor with "P1" yields a seven-key map: the six fixed
	 * keys plus parent_id.
	 */
	private AddNewDeviceRequest(String api_key, String name, String reg_id, String mode,
			String firmware_version, String time_zone, String parent_id, String host_ssid,
			String host_router) {
		setUrl(PublicDefines.SERVER_URL + URI);
		setMethod("POST");
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("api_key", api_key);
		json.put("name", name);
		json.put("registration_id", reg_id);
		json.put("mode", mode);
		json.put("firmware_version", firmware_version);
		json.put("time_zone", time_zone);
		if (parent_id != null) {
			json.put("parent_id", parent_id);
		}
		if (host_ssid != null) {
			json.put("host_ssid", host_ssid);
		}
		if (host_router != null) {
			json.put("host_router", host_router);
		}
		setJsonData(json);
	}

	public AddNewDeviceResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (AddNewDeviceResponse) super.getResponse(AddNewDeviceResponse.class);
	}
}
