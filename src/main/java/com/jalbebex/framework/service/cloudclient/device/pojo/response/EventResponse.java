/*
 * Maps one event record from JSON: time, value, alert fields, storage mode, a list of media
 * entries and the source device. Event time is kept as the raw server string and turned into a
 * Date only on request. One path goes through Config; the other shifts the time by a camera time
 * zone given in decimal hours. getCameraTimeZone builds the zone ID that this second path feeds to
 * TimeZone.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.common.util.HubbleLog;
import com.jalbebex.framework.service.cloudclient.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EventResponse {

	/**
	 * Raw server timestamp, parsed only inside the getEventTime overloads.
	 */
	@SerializedName("time_stamp")
	private String mEventTime;

	@SerializedName("value")
	private String mEventValue;

	@SerializedName("storage_mode")
	private int mStorageMode;

	@SerializedName("alert_name")
	private String mAlertMessage;

	@SerializedName("data")
	private EventData[] mEventDataList;

	@SerializedName("id")
	private int mID;

	@SerializedName("alert")
	private int mAlertType;

	@SerializedName("device_registration_id")
	private String mDeviceRegistrationID;

	@SerializedName("device")
	private EventDevice mEventDevice;

	/**
	 * @return the iD
	 */
	public int getID() {
		return mID;
	}

	/**
	 * @return the alertType
	 */
	public int getAlertType() {
		return mAlertType;
	}

	/**
	 * @return the eventValue
	 */
	public String getEventValue() {
		return mEventValue;
	}

	/**
	 * @return the alertMessage
	 */
	public String getAlertMessage() {
		return mAlertMessage;
	}

	/**
	 * @return the eventTime
	 */
	public Date getEventTime() {
		return Config.getLocaleTime(mEventTime);

	}

	public Date getEventTime(Double devicetimeZone) {
		
		// Returns null when no timestamp was received or when it does not match the pattern below.
		if (mEventTime != null)
			try {
				String timeZoneStr = getCameraTimeZone(devicetimeZone);

				TimeZone timeZone = TimeZone.getTimeZone(timeZoneStr);

				// The quoted 'Z' is matched as literal text, not as a zone, and no zone is set on
				// the format, so the fields are read as wall time in the JVM default zone.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
				
				Date date = simpleDateFormat.parse(mEventTime);
				
				// shift the server time by the camera's zone offset
				int offset = timeZone.getOffset(date.getTime());
				
				// TimeZone.getOffset gives milliseconds, e.g. -28800000 for GMT-8:00, which moves
				// the parsed instant eight hours earlier.
				date = new Date(date.getTime()+offset);
				
				return date;

			} catch (ParseException e) {
				// Parse failures are logged and turned into a null Date instead of propagating.
				HubbleLog.e(e.getMessage());
				return null;
			}
		return null;

	}

	/**
	 * Builds a GMT-offset zone ID from decimal hours: the sign is taken first and the value made
	 * positive, then the digits after the decimal point follow a colon, padded with a trailing
	 * zero when there is only one. Example: -8.0 gives "GMT-", then "8.0" splits into "8" and "0",
	 * which becomes "8:00", so the result is "GMT-8:00".
	 */
	public static String getCameraTimeZone(double devicetimeZone) {

		String result = "GMT";
		if (devicetimeZone < 0) {
			result = result + "-";
			devicetimeZone = devicetimeZone * -1;
		} else {
			result = result + "+";
		}

		String timeZoneStr = String.valueOf(devicetimeZone);

		if (timeZoneStr.contains(".")) {
			String[] temp = timeZoneStr.split("\\.");
			timeZoneStr = temp[0];

			if (temp[1].length() == 2) {
				timeZoneStr = timeZoneStr + ":" + temp[1];
			} else
				timeZoneStr = timeZoneStr + ":" + temp[1] + "0";
		}

		result = result + timeZoneStr;
		return result;
	}

	/**
	 * @return the deviceRegistrationID
	 */
	public String getDeviceRegistrationID() {
		return mDeviceRegistrationID;
	}

	/**
	 * @return the storageMode
	 */
	public int getStorageMode() {
		return mStorageMode;
	}

	/**
	 * @return the eventDevice
	 */
	public EventDevice getEventDevice() {
		return mEventDevice;
	}

	/**
	 * @return the eventDataList
	 */
	public EventData[] getEventDataList() {
		return mEventDataList;
	}

	@Override
	public String toString() {
		return "{ Alert Type:-" + mAlertType + ",Event Value:-" + mEventValue
				+ ",Alert Message :- " + mAlertMessage + "}";
	}

	public class EventData {
		@SerializedName("file")
		private String mFilePath;

		@SerializedName("title")
		private String mEventTitle;

		@SerializedName("image")
		private String mImage;

		@SerializedName("md5_sum")
		private String mMd5Sum;

		@SerializedName("id")
		private String mEventId;

		/**
		 * @return the eventTitle
		 */
		public String getEventTitle() {
			return mEventTitle;
		}

		/**
		 * @return the md5Sum
		 */
		public String getMd5Sum() {
			return mMd5Sum;
		}

		/**
		 * @return the eventId
		 */
		public String getEventId() {
			return mEventId;
		}

		/**
		 * @return the filePath
		 */
		public String getFilePath() {
			return mFilePath;
		}

		/**
		 * @return the image
		 */
		public String getImage() {
			return mImage;
		}
	}

	public class EventDevice {
		@SerializedName("name")
		private String mDeviceName;

		@SerializedName("registration_id")
		private String mDeviceRegID;

		@SerializedName("id")
		private long mDeviceID;

		/**
		 * @return the deviceID
		 */
		public long getDeviceID() {
			return mDeviceID;
		}

		/**
		 * @return the deviceName
		 */
		public String getDeviceName() {
			return mDeviceName;
		}

		/**
		 * @return the deviceRegID
		 */
		public String getDeviceRegID() {
			return mDeviceRegID;
		}
	}
}
