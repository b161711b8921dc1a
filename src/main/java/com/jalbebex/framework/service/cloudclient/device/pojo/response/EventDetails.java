package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.service.cloudclient.Config;

import java.util.Date;

/**
 * One event as sent by the server. Gson fills fields by their serialized names, so renaming a Java
 * field keeps parsing intact, but changing an annotation value does not.
 */
public class EventDetails {
	@SerializedName("device_registration_id")
	private String mDeviceRegistrationID;

	@SerializedName("alert")
	private int mAlertType;

	@SerializedName("value")
	private String mEventValue;

	@SerializedName("alert_name")
	private String mAlertMessage;

	@SerializedName("time_stamp")
	private String mEventTime;

	/**
	 * Media entries for the event. Null when the key is absent.
	 */
	@SerializedName("data")
	private EventData[] mEventData;

	@SerializedName("id")
	private int mID;

	@SerializedName("profile_id")
	private String mProfileID;

	/**
	 * @return the alertType
	 */
	public int getAlertType() {
		return mAlertType;
	}

	/**
	 * @param alertType
	 *            the alertType to set
	 */
	public void setAlertType(int alertType) {
		this.mAlertType = alertType;
	}

	/**
	 * @return the eventValue
	 */
	public String getEventValue() {
		return mEventValue;
	}

	/**
	 * @param eventValue
	 *            the eventValue to set
	 */
	public void setEventValue(String eventValue) {
		this.mEventValue = eventValue;
	}

	/**
	 * @return the alertMessage
	 */
	public String getAlertMessage() {
		return mAlertMessage;
	}

	/**
	 * @param alertMessage
	 *            the alertMessage to set
	 */
	public void setAlertMessage(String alertMessage) {
		this.mAlertMessage = alertMessage;
	}

	/**
	 * @return the eventTime
	 */
	public Date getEventTime() {
		// The time is stored as the raw server string and converted through Config.getLocaleTime
		// on each call. setEventTime takes that raw string, not a Date.
		return Config.getLocaleTime(mEventTime);
	}

	/**
	 * @param eventTime
	 *            the eventTime to set
	 */
	public void setEventTime(String eventTime) {
		this.mEventTime = eventTime;
	}

	/**
	 * @return the eventData
	 */
	public EventData[] getEventData() {
		return mEventData;
	}

	/**
	 * @param eventData
	 *            the eventData to set
	 */
	public void setEventData(EventData[] eventData) {
		this.mEventData = eventData;
	}

	/**
	 * @return the iD
	 */
	public int getID() {
		return mID;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(int iD) {
		this.mID = iD;
	}

	/**
	 * @return the profileID
	 */
	public String getProfileID() {
		return mProfileID;
	}

	/**
	 * @param mProfileID
	 *            the profileID to set
	 */
	public void setProfileID(String mProfileID) {
		this.mProfileID = mProfileID;
	}

	/**
	 * Inner, non-static class, so each entry belongs to an enclosing event. This is what lets
	 * toString read the outer alert fields.
	 */
	public class EventData {
		@SerializedName("title")
		private String mTitle;
		@SerializedName("image")
		private String mImageURL;
		@SerializedName("file")
		private String mVideoURL;

		/**
		 * @return the title
		 */
		public String getTitle() {
			return mTitle;
		}

		/**
		 * @param title
		 *            the title to set
		 */
		public void setTitle(String title) {
			this.mTitle = title;
		}

		/**
		 * @return the imageURL
		 */
		public String getImageURL() {
			return mImageURL;
		}

		/**
		 * @param imageURL
		 *            the imageURL to set
		 */
		public void setImageURL(String imageURL) {
			this.mImageURL = imageURL;
		}

		/**
		 * @return the videoURL
		 */
		public String getVideoURL() {
			return mVideoURL;
		}

		/**
		 * @param videoURL
		 *            the videoURL to set
		 */
		public void setVideoURL(String videoURL) {
			this.mVideoURL = videoURL;
		}

		@Override
		public String toString() {
			
			// Mixes the enclosing event's alert type, message and event value with this entry's
			// title. The event value prints as the raw server string.
			return "{ alert :- " + mAlertType + ", event code :-" + mEventValue
					+ ", message :-" + mAlertMessage + ",title :- " + mTitle
					+ "}";
		}

	}
}
