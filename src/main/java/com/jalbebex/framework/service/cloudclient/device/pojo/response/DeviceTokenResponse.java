/*
 * Holds a reply whose "data" object carries an encrypted auth token; the getter and toString both
 * tolerate a missing "data" block.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class DeviceTokenResponse extends HubbleResponse {
	@SerializedName("data")
	private DeviceToken mDeviceToken;

	public String getEncryptAuthToken() {
		
		// Yields null when "data" was absent, so callers must check before use.
		return mDeviceToken != null ? mDeviceToken.getEncryptAuthToken() : null;
	}

	@Override
	public String toString() {
		
		// Prints the token itself, or an empty string when "data" was absent.
		return mDeviceToken != null ? "{ Token :- "+mDeviceToken.getEncryptAuthToken()+" }" : "";
	}

	public class DeviceToken {
		@SerializedName("encryptedAuthToken")
		private String encryptAuthToken;

		public String getEncryptAuthToken() {
			
			return encryptAuthToken;
		}

		public void setEncryptAuthToken(String encryptAuthToken) {
			this.encryptAuthToken = encryptAuthToken;
		}

	}

}
