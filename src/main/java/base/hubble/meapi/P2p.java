package base.hubble.meapi;

import base.hubble.meapi.p2p.GetNatTypeResponse;
import base.hubble.meapi.p2p.UpdateNatTypeResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides APIs about the NAT type of the phone's mobile network, which P2P uses to
 * pick its connection mode.
 */
public class P2p {
	private static final String NAT_TYPE_URI = "/v1/p2p/nat_type.json";

	/**
	 * The NAT type the server knows for this network operator, and whether it wants it measured.
	 */
	public static GetNatTypeResponse getNatType(String networkOperator)
			throws MalformedURLException, SocketTimeoutException, IOException {
		JsonRequest request = new JsonRequest();
		request.setUrl(PublicDefines.SERVER_URL + NAT_TYPE_URI + "?network_operator="
				+ URLEncoder.encode(String.valueOf(networkOperator), "UTF-8"));
		request.setMethod(PublicDefines.HTTP_MEHOD_GET);
		return (GetNatTypeResponse) request.getResponse(GetNatTypeResponse.class);
	}

	public static UpdateNatTypeResponse updateNatType(String networkOperatorCode, String networkOperatorName,
			String natType, String carrierId, String hardwareId, String softwareId)
			throws MalformedURLException, SocketTimeoutException, IOException {
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("network_operator", networkOperatorCode);
		json.put("network_operator_name", networkOperatorName);
		json.put("nat_type", natType);
		json.put("carrier_id", carrierId);
		json.put("hardware_id", hardwareId);
		json.put("software_id", softwareId);
		JsonRequest request = new JsonRequest();
		request.setUrl(PublicDefines.SERVER_URL + NAT_TYPE_URI);
		request.setMethod(PublicDefines.HTTP_METHOD_POST);
		request.setJsonData(json);
		return (UpdateNatTypeResponse) request.getResponse(UpdateNatTypeResponse.class);
	}
}
