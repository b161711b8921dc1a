/*
 * Request body that starts an audio session. The constructor passes the auth token to the
 * HubbleRequest base and takes the session key, stream id and relay server address. Gson writes
 * these under session_key, stream_id, relay_server_ip and relay_server_port.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * StartAudioSession request message block which has all required arguments.
 */
public class StartAudioSession extends HubbleRequest{

	@SerializedName("session_key")
	private String mSessionKey;
	
	@SerializedName("stream_id")
	private String mStreamID;
	
	@SerializedName("relay_server_ip")
	private String mRelayServerIP;
	
	/**
	 * A primitive int, so Gson writes it as a JSON number rather than a string; no range check is
	 * made here.
	 */
	@SerializedName("relay_server_port")
	private int mRelayServerPort;
	
	/**
	 * Sets every field, so a request built here is complete without calling any setter.
	 */
	public StartAudioSession(String mAuthToken, String sessionKey,
			String streamID, String relayServerIP, int relayServerPort) {
		super(mAuthToken);
		this.mSessionKey = sessionKey;
		this.mStreamID = streamID;
		this.mRelayServerIP = relayServerIP;
		this.mRelayServerPort = relayServerPort;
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


	public String getRelayServerIP() {
		return mRelayServerIP;
	}


	public void setRelayServerIP(String relayServerIP) {
		this.mRelayServerIP = relayServerIP;
	}


	public int getRelayServerPort() {
		return mRelayServerPort;
	}


	public void setRelayServerPort(int relayServerPort) {
		this.mRelayServerPort = relayServerPort;
	}
	
	
}
