/*
 * Holds a command reply in two levels: the "data" object wraps the device's own answer under
 * "device_response". Callers may take the inner answer through the shortcut getter or read and
 * replace the wrapper through its accessors.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class SendCommandDetails extends HubbleResponse {
	@SerializedName("data")
	private SendCommandResponse mSendCommandResponse;

	public DeviceSendCommandResponse getDeviceCommandResponse() {

		// Checks only the wrapper for null; if "data" was present but lacked "device_response",
		// the inner getter's null is passed through.
		return mSendCommandResponse != null ? mSendCommandResponse
				.getDeviceCommandResponse() : null;
	}

	/**
	 * @return the sendCommandResponse
	 */
	public SendCommandResponse getSendCommandResponse() {
		return mSendCommandResponse;
	}

	/**
	 * @param sendCommandResponse
	 *            the sendCommandResponse to set
	 */
	public void setSendCommandResponse(
			SendCommandResponse sendCommandResponse) {
		this.mSendCommandResponse = sendCommandResponse;
	}

	/**
	 * Wrapper for the "device_response" object inside "data".
	 */
	public class SendCommandResponse {
		@SerializedName("device_response")
		private DeviceSendCommandResponse mDeviceCommandResponse;

		/**
		 * @return the mDeviceCommandResponse
		 */
		public DeviceSendCommandResponse getDeviceCommandResponse() {
			return mDeviceCommandResponse;
		}

		/**
		 * @param deviceCommandResponse
		 *            the mDeviceCommandResponse to set
		 */
		public void setDeviceCommandResponse(
				DeviceSendCommandResponse deviceCommandResponse) {
			this.mDeviceCommandResponse = deviceCommandResponse;
		}
	}

}
