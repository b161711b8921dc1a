/*
 * Reads a secure key from the "data" object of a reply.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class SecureKeyDetails extends HubbleResponse {
	@SerializedName("data")
	private SecureKeyResponse mSecureKeyResponse;

	public String getSecureKey() {
		// Null when the reply had no "data" object.
		return mSecureKeyResponse != null ? mSecureKeyResponse.mSecureKey
				: null;
	}

	@Override
	public String toString() {
		// Prints the key value itself inside braces, or an empty string when "data" was absent.
		return mSecureKeyResponse != null ? "{ secure key:- "
				+ mSecureKeyResponse.mSecureKey + " }" : "";
	}

	@SuppressWarnings("unused")
	public class SecureKeyResponse {
		@SerializedName("secure_key")
		private String mSecureKey;

	}
}
