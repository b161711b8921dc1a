/*
 * Talkback reply whose data Gson fills from the session_key and stream_id keys.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonResponse;

public class CreateTalkbackSessionResponse extends JsonResponse {

	private CreateTalkbackSessionResponseData data;

	public CreateTalkbackSessionResponseData getData() {
		return data;
	}

	/**
	 * What startTalkback and stopTalkback take.
	 */
	public class CreateTalkbackSessionResponseData {

		private String session_key;
		private String stream_id;

		public String getSession_key() {
			return session_key;
		}

		public String getStream_id() {
			return stream_id;
		}
	}
}
