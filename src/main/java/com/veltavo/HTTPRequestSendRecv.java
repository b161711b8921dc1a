package com.veltavo;

import com.jalbebex.framework.core.connectivityManager.setup.HTTPRequestSendRecvTask;

public class HTTPRequestSendRecv {

	private static final String GET_MAC_ADDRESS_PREFIX = "get_mac_address: ";

	/**
	 * Asks a camera for its MAC over its HTTP command API: the reply's value, or null when there is
	 * no camera answering at that url.
	 */
	public static String getMacAddress(String url) {
		String response = HTTPRequestSendRecvTask.sendRequest_block_for_response_with_timeout(url, "", "");
		if (response == null || !response.startsWith(GET_MAC_ADDRESS_PREFIX)) {
			return null;
		}
		return response.substring(GET_MAC_ADDRESS_PREFIX.length()).trim();
	}
}
