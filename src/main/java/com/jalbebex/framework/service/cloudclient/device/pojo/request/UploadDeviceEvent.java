/*
 * Request body that carries a list of device events under the key events. Each UploadEventData
 * holds an alert, value, event code, storage mode, trigger source, capture time and profile id,
 * all as strings. No constructor is declared, so the HubbleRequest base is built through its
 * no-argument constructor and no auth token is passed in here.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

import java.util.ArrayList;

public class UploadDeviceEvent extends HubbleRequest {

	/**
	 * Null until setEventData is called. The list is stored by reference, so later changes to it
	 * show up in the request.
	 */
	@SerializedName("events")
	private ArrayList<UploadEventData> mEventData;

	public ArrayList<UploadEventData> getEventData() {
		return mEventData;
	}

	public void setEventData(ArrayList<UploadEventData> mEventData) {
		this.mEventData = mEventData;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing UploadDeviceEvent and is
	 * created as outer.new UploadEventData(). Every value, including captured_at, is a plain
	 * string with no format check here.
	 */
	public class UploadEventData {

		@SerializedName("alert")
		private String alert;

		@SerializedName("val")
		private String val;

		@SerializedName("event_code")
		private String event_code;

		@SerializedName("storage_mode")
		private String storage_mode;

		@SerializedName("trigger_by")
		private String trigger_by;

		@SerializedName("captured_at")
		private String captured_at;

		@SerializedName("profile_id")
		private String profile_id;

		public String getAlert() {
			return alert;
		}

		public void setAlert(String alert) {
			this.alert = alert;
		}

		public String getVal() {
			return val;
		}

		public void setVal(String val) {
			this.val = val;
		}

		public String getEvent_code() {
			return event_code;
		}

		public void setEvent_code(String event_code) {
			this.event_code = event_code;
		}

		public String getStorage_mode() {
			return storage_mode;
		}

		public void setStorage_mode(String storage_mode) {
			this.storage_mode = storage_mode;
		}

		public String getTrigger_by() {
			return trigger_by;
		}

		public void setTrigger_by(String trigger_by) {
			this.trigger_by = trigger_by;
		}

		public String getCaptured_at() {
			return captured_at;
		}
		
		public void setCaptured_at(String captured_at) {
			this.captured_at = captured_at;
		}

		public String getProfile_id() {
			return profile_id;
		}

		public void setProfile_id(String profile_id) {
			this.profile_id = profile_id;
		}

	}

}
