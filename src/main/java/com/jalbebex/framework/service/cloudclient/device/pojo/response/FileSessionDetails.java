/*
 * Reads a "data" object carrying a file-session URL and mode; both getters reach into the nested
 * object directly and return null when "data" was absent.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class FileSessionDetails extends HubbleResponse {
	@SerializedName("data")
	private FileSessionResponse mFileSessionResponse;

	public String getMode() {
		return mFileSessionResponse != null ? mFileSessionResponse.mMode : null;
	}

	public String getURL() {
		return mFileSessionResponse != null ? mFileSessionResponse.mURL : null;
	}

	@SuppressWarnings("unused")
	public class FileSessionResponse {
		@SerializedName("url")
		private String mURL;

		@SerializedName("mode")
		private String mMode;

	}
}
