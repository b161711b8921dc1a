/*
 * Holds the create-session reply. Its data carries a state string, a numeric status and an output
 * object with the RTMP URL, a reason and a device status.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonResponse;

public class CreateSessionKeyResponse3 extends JsonResponse {

	private CreateSessionKeyResponseData3 data;

	public CreateSessionKeyResponseData3 getData() {
		return data;
	}

	public class CreateSessionKeyResponseData3 {

		private String state;
		private int status;
		private CreateSessionV5Output output;

		public CreateSessionV5Output getOutput() {
			return output;
		}

		public int getStatus() {
			return status;
		}

		public String getState() {
			return state;
		}

		public String getUrl() {
			// Returns null rather than throwing when the reply has no output, so callers must
			// null-check the URL.
			if (output != null) {
				return output.getRtmp_url();
			}
			return null;
		}
	}

	public class CreateSessionV5Output {

		private String rtmp_url;
		private String reason;
		private String deviceStatus;

		public String getRtmp_url() {
			return rtmp_url;
		}

		public String getReason() {
			return reason;
		}

		public String getDeviceStatus() {
			return deviceStatus;
		}
	}
}
