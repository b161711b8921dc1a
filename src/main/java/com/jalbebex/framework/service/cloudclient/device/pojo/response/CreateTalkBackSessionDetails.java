/*
 * Response to a talk-back session request. Gson fills the data object, and the three getters read
 * the registration id, session key and stream id from it, each returning null when data is absent.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * CreateTalkBackSessionDetails which parse the host device session details
 * which needs to use for further session.
 */
public class CreateTalkBackSessionDetails extends HubbleResponse {

	@SerializedName("data")
	private TalkBackSessionResponse mTalkBackSessionResponse;

	public String getRegistrationID() {
		 return mTalkBackSessionResponse != null ? mTalkBackSessionResponse.mRegistrationID:null;
	}

	public String getSessionKey() {
		return mTalkBackSessionResponse != null ? mTalkBackSessionResponse.mSessionKey:null;
	}

	public String getStreamID() {
		return mTalkBackSessionResponse != null ? mTalkBackSessionResponse.mStreamID:null;
	}

	/**
	 * Has no getters of its own, so its fields are read through the outer class's getters.
	 */
	public class TalkBackSessionResponse {

		@SerializedName("registration_id")
		private String mRegistrationID;

		@SerializedName("session_key")
		private String mSessionKey;

		@SerializedName("stream_id")
		private String mStreamID;
	}
}
