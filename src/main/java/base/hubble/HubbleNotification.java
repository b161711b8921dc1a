/*
 * Turns a push-message Bundle into typed fields once, at construction. Each key is read
 * tolerantly: a missing or unreadable value becomes null, an unparseable alert type becomes 0, and
 * an unparseable time becomes the current time. The event code is cut out of the FTP URL. The
 * predicate methods classify the message by its event type code or by whether a subscription name
 * is present.
 */
package base.hubble;

import android.content.Context;
import android.os.Bundle;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HubbleNotification {

	public static final String DEV_MAC = "mac";
	public static final String CAM_NAME = "cameraname";
	public static final String TAG_NAME = "tagname";
	public static final String MESSAGE = "message";
	public static final String FTP_URL = "ftp_url";
	public static final String SERVER_URL = "url";
	public static final String ALERT_TYPE = "alert";
	public static final String ALERT_VAL = "val";
	public static final String ALERT_TIME = "time";
	public static final String MESSAGE_TYPE = "hubble_message_type";
	public static final String SUBSCRIPTION_NAME = "subscription_name";
	public static final String REGISTRATION_ID = "registration_id";
	public static final String FREE_TRIAL_EXPIRY_IN_X_DAYS = "free_trial_expires_in_x_days";

	// these event types are used to identify notification type not about when
	// what is the alert type
	public static final int ALERT_TYPE_INFO = 0;
	public static final int ALERT_TYPE_SOUND = 1;
	public static final int ALERT_TYPE_TEMP_HI = 2;
	public static final int ALERT_TYPE_TEMP_LO = 3;
	public static final int ALERT_TYPE_MOTION_ON = 4;
	public static final int ALERT_TYPE_CAMERA_LOW_BATTERY = 16;

	// BLE Sensor's Events.
	public static final int ALERT_TYPE_MTAG_BATTERY = 27;
	public static final int ALERT_TYPE_SENSOR_PAIRED_EVENT = 23;
	public static final int ALERT_TYPE_SENSOR_NOT_PAIRED_EVENT = 24;
	public static final int ALERT_TYPE_SENSOR_MOTION_DETECTION = 21;
	public static final int ALERT_TYPE_SENSOR_PRESENCE_DETECTION = 22;
	public static final int ALERT_TYPE_SENSOR_LEFT_DETECTION = 28;
	public static final int ALERT_TYPE_SENSOR_OPEN = 29;
	public static final int ALERT_TYPE_SENSOR_CLOSE = 30;
	public static final int ALERT_TYPE_SENSOR_BATTERY = 31;
	// for sleep monitor
	public static final int ALERT_TYPE_BABY_SMILE_DETECTION = 35;
	public static final int ALERT_TYPE_BABY_SLEEPING_CARE = 36;

	public static final int ALERT_HIGH_HUMIDITY_EVENT = 57;
	public static final int ALERT_LOW_HUMIDITY_EVENT = 59;

	public static final int ALERT_TYPE_SERVER_INFO = 999999;
    public static final int ALERT_TYPE_PEOPLE_MOVEMENT_DETECTED = 69;
    public static final int ALERT_TYPE_OBJECT_MOVEMENT_DETECTED = 70;
    public static final int ALERT_TYPE_LOW_MEMORY_SPACE_DETECTED = 71;
    public static final int ALERT_TYPE_OVER_HEATING_DETECTED = 72;
    public static final int ALERT_TYPE_DEVICE_SHUTDOWN_EVENT = 73;

	private static final String TAG = "base.hubble.HubbleNotification";
	/**
	 * Returns true only for left detection (28) and presence detection (22). Other sensor events,
	 * such as open and close, return false.
	 */
	public static boolean isBleAlertEvent(int eventType) {
            if((HubbleNotification.ALERT_TYPE_SENSOR_LEFT_DETECTION == eventType)
              || (HubbleNotification.ALERT_TYPE_SENSOR_PRESENCE_DETECTION == eventType)
                )
             return true;
        return false;
        }

	private Context mContext;
	private String deviceRegistrationId;
	private String deviceName;
	private String tagName;
	private String message;
	private String ftpUrl;
	private String serverUrl;
	private int eventType;
	private DateTime alertTime;
	private String messageType;
	private String subscriptionName;
	private String registrationId;
	private String freeTrialExpiresInXDays;
	private String alertVal;

	private String eventCode;

	// this format should match the msg from server
	private DateTimeFormatter format = DateTimeFormat
			.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
	private Bundle mBundle;

	public String getDeviceRegistrationId() {
		return deviceRegistrationId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getTagName() {
		return tagName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFtpUrl() {
		return ftpUrl;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public int getEventType() {
		return eventType;
	}

	public DateTime getAlertTime() {
		return alertTime;
	}

	public String getEventCode() {
		return eventCode;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getSubscriptionName() {
		return subscriptionName;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public String getFreeTrialExpiresInXDays() {
		return freeTrialExpiresInXDays;
	}

	public String getAlertVal() {
		return alertVal;
	}

	/**
	 * Order matters here. mBundle must be set first because safeGetString reads it, and ftpUrl
	 * must be set before getEventCodeFromUrl, which reads it.
	 */
	public HubbleNotification(Context context, Bundle bundle) {
		mBundle = bundle;
		mContext = context;
		deviceRegistrationId = safeGetString(DEV_MAC);
		deviceName = safeGetString(CAM_NAME);
		tagName = safeGetString(TAG_NAME);
		message = safeGetString(MESSAGE);
		ftpUrl = safeGetString(FTP_URL);
		serverUrl = safeGetString(SERVER_URL);
		eventType = parseEventType(safeGetString(ALERT_TYPE));
		alertTime = parseEventTime(safeGetString(ALERT_TIME));
		eventCode = getEventCodeFromUrl();
		messageType = safeGetString(MESSAGE_TYPE);
		subscriptionName = safeGetString(SUBSCRIPTION_NAME);
		registrationId = safeGetString(REGISTRATION_ID);
		freeTrialExpiresInXDays = safeGetString(FREE_TRIAL_EXPIRY_IN_X_DAYS);
		alertVal = safeGetString(ALERT_VAL);
	}

	/**
	 * Returns null for a null bundle or a missing key. Any exception from getString is swallowed
	 * and also gives null.
	 */
	private String safeGetString(String key) {
		String value = null;
		try {
			if (mBundle != null && mBundle.containsKey(key))
				value = mBundle.getString(key);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Since && binds tighter than ||, this is true for any subscription notification, or else only
	 * when both the MAC and the camera name are present.
	 */
	public boolean isValid() {
		return (isSubscriptionNotification()) || (deviceRegistrationId != null)
				&& (deviceName != null);
	}

	/**
	 * These checks compare raw codes that are not among the named constants. A failed parse gives
	 * 0, which matches none of them.
	 */
	public boolean isLogoutNotification() {
		return (eventType == 7);
	}

	public boolean isRemoveCameraNotification() {
		return (eventType == 8);
	}

	public boolean isSubscriptionNotification() {
		return (subscriptionName != null);
	}

	/**
	 * A missing time string is handled like a malformed one: the exception is caught and the
	 * current time is kept.
	 */
	private DateTime parseEventTime(String timeString) {
		// falls back to the current time when the string can't be parsed
		DateTime alertTime = DateTime.now();
		try {
			alertTime = format.parseDateTime(timeString);
		} catch (Exception e) {

		}
		return alertTime;
	}

	/**
	 * A null or non-numeric string, such as "abc", yields 0, the same value as ALERT_TYPE_INFO, so
	 * a parse failure cannot be told apart from an info alert.
	 */
	private int parseEventType(String eventTypeString) {
		int eventType = 0;
		try {
			eventType = Integer.parseInt(eventTypeString);
		} catch (Exception e) {
		}

		return eventType;

	}

	/**
	 * Returns "" for a null, empty or "N/A" (any case) URL. Otherwise it takes the 33 characters
	 * just before the first ".jpg": with ".jpg" at index 50, that is substring(17, 50). If ".jpg"
	 * is absent (index -1) or fewer than 33 characters come before it, substring throws and "" is
	 * returned.
	 */
	private String getEventCodeFromUrl() {
		String eventCode = "";
		if (ftpUrl == null || ftpUrl.isEmpty()
				|| ftpUrl.equalsIgnoreCase("N/A")) {
			return eventCode;
		}

		int index = ftpUrl.indexOf(".jpg");
		// assuming event code is 33 char in length
		int startFrom = index - 33;
		try {
			eventCode = ftpUrl.substring(startFrom, index);
		} catch (Exception e) {

		}
		return eventCode;

	}

	public boolean isSDCardNotification() {
		return (eventType == 26);
	}
}
