/*
 * Request body that ends an audio session. It sends the session key and stream id under
 * session_key and stream_id, next to the auth token held by HubbleRequest.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * StopAudioSession request which require "session_key" as request argument.
 */
public class StopAudioSession extends HubbleRequest {

	@SerializedName("session_key")
	private String mSessionKey;

	@SerializedName("stream_id")
	private String mStreamID;

	/**
	 * Both identifiers are set here; the setters can replace either one after construction.
	 */
	public StopAudioSession(String mAuthToken, String sessionKey,
			String streamID) {
		super(mAuthToken);
		this.mSessionKey = sessionKey;
		this.mStreamID = streamID;
	}

	public String getSessionKey() {
		return mSessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.mSessionKey = sessionKey;
	}

	public String getStreamID() {
		return mStreamID;
	}

	public void setStreamID(String streamID) {
		this.mStreamID = streamID;
	}

}
