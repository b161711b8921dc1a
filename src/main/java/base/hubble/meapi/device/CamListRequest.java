/*
 * Builds a GET request for one of three camera lists (owned, public or shared). It picks a URL
 * template by list type, fills in the API key and prefixes the server URL; getResponse returns the
 * reply as a CamListResponse.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

public class CamListRequest extends JsonRequest {

	private static final String OWN_CAM_URL = "/v4/devices/own.json?api_key=%s";
	private static final String PUBLIC_CAM_URL = "/v1/devices/public.json?api_key=%s";
	private static final String SHARED_CAM_URL = "/v1/devices/shared.json?api_key=%s";
	private static final String CAM_LIST_HTTP_METHOD = "GET";

	public CamListRequest(String api_key, CamListType type) {

		// OWN is the default, so any type other than PUBLIC or SHARED, null included, keeps the v4
		// owned-devices URL.
		String url = String.format(OWN_CAM_URL, api_key);
		if (type == CamListType.PUBLIC) {
			url = String.format(PUBLIC_CAM_URL, api_key);
		} else if (type == CamListType.SHARED) {
			url = String.format(SHARED_CAM_URL, api_key);
		}
		setUrl(PublicDefines.SERVER_URL + url);
		setMethod(CAM_LIST_HTTP_METHOD);
	}

	public CamListResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (CamListResponse) super.getResponse(CamListResponse.class);
	}

	public enum CamListType {
		OWN, PUBLIC, SHARED
	}

}
