/*
 * Wraps the raw HttpResponse of a device command in the JSON-response shape. The constructor
 * builds a DeviceCmdResponse from the command name, HTTP code and body, nests it in
 * SendCommandResponseData and copies the HTTP code into the status.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.HttpResponse;
import base.hubble.meapi.JsonResponse;

public class SendCommandResponse extends JsonResponse {

	private SendCommandResponseData data;

	public SendCommandResponse(String cmd, HttpResponse res) {
		data = new SendCommandResponseData(new DeviceCmdResponse(cmd,
				res.getResponseCode(),  res.getResponse()));
		setStatus(res.getResponseCode());
	}

	public SendCommandResponseData getSendCommandResponseData() {
		return data;
	}

	public class SendCommandResponseData {
		private DeviceCmdResponse device_response;

		public SendCommandResponseData(DeviceCmdResponse resp) {
			device_response = resp;
		}

		public DeviceCmdResponse getDevice_response() {
			return device_response;
		}
	}

	public class DeviceCmdResponse {
		private String registration_id;
		private String command;
		private String mode;
		/**
		 * -1 marks a code as unset. No code in this class assigns device_response_code, and the
		 * constructor leaves registration id, mode and message null.
		 */
		private int response_code = -1;
		private String message;
		private int device_response_code = -1;
		private String body;

		public DeviceCmdResponse(String cmd, int res_code, String body) {
			command = cmd;
			response_code = res_code;
			this.body = body;
		}

		public String getRegistrationID() {
			return registration_id;
		}

		public String getCommand() {
			return command;
		}

		public String getMode() {
			return mode;
		}

		public int getResponseCode() {
			// Prefers the device's own code when one is set and otherwise falls back to the HTTP
			// code, so HTTP 200 with a device code of -1 returns 200.
			if (device_response_code == -1) {
				return response_code;
			}
			return device_response_code;
		}

		public String getMessage() {
			return message;
		}

		public String getBody() {
			return body;
		}
	}
}
