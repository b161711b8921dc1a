/*
 * Turns a push-notification Bundle into typed fields and carries them between components as a
 * Parcelable. The Bundle constructor reads each string by key with a null fallback, parses the
 * alert type to an int and the alert time to a DateTime, and cuts an event code out of the FTP
 * URL. The Parcel constructor and writeToParcel move the same fields in one fixed order. The is*
 * methods classify a notification from the parsed fields.
 */
package com.jalbebex.framework.service.notification;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HubbleNotification implements Parcelable {

    private static final String TAG = "base.hubble.HubbleNotification";
    // Alert types
    public static final String ALERT_TYPE = "alert";
    public static final int ALERT_TYPE_INFO = 0;
    public static final int ALERT_TYPE_SOUND = 1;
    public static final int ALERT_TYPE_TEMP_HI = 2;
    public static final int ALERT_TYPE_TEMP_LO = 3;
    public static final int ALERT_TYPE_MOTION_ON = 4;
    public static final String ALERT_TIME = "time";
    public static final String ALERT_VAL = "val";
    public static final String FTP_URL = "ftp_url";
    public static final String SERVER_URL = "url";
    public static final int ALERT_TYPE_CAMERA_LOW_BATTERY = 16;
    public static final int ALERT_TYPE_MTAG_BATTERY = 27;
    public static final String MESSAGE_TYPE = "hubble_message_type";
    public static final int ALERT_TYPE_SENSOR_MOTION_DETECTION = 21;
    public static final int ALERT_TYPE_SENSOR_PRESENCE_DETECTION = 22;
    public static final int ALERT_TYPE_SENSOR_PAIRED_EVENT = 23;
    public static final int ALERT_TYPE_SENSOR_NOT_PAIRED_EVENT = 24;
    public static final int ALERT_TYPE_SENSOR_LEFT_DETECTION = 28;
    public static final int ALERT_TYPE_SENSOR_OPEN = 29;
    public static final int ALERT_TYPE_SENSOR_CLOSE = 30;
    public static final int ALERT_TYPE_SENSOR_BATTERY = 31;
    public static final String SUBSCRIPTION_NAME = "subscription_name";

    public static final int ALERT_TYPE_BABY_SMILE_DETECTION = 35;
    public static final int ALERT_TYPE_BABY_SLEEPING_CARE = 36;
    public static final int ALERT_TYPE_LOW_MEMORY_SPACE_DETECTED = 71;
    public static final int ALERT_TYPE_OVER_HEATING_DETECTED = 72;
    public static final int ALERT_TYPE_DEVICE_SHUTDOWN_EVENT = 73;
    public static final int ALERT_TYPE_OBJECT_MOVEMENT_DETECTED = 70;
    public static final int ALERT_TYPE_PEOPLE_MOVEMENT_DETECTED = 69;
    public static final int ALERT_DEVICE_REMOVED = 8;

    public static final String MESSAGE = "message";
    public static final String ALERT_TYPE_SUMMARY_NOTIFICATION = "Daily summary available";
    public static final String DEV_MAC = "mac";
    public static final String CAM_NAME = "cameraname";
    public static final String TAG_NAME = "tagname";
    public static final int ALERT_TYPE_SERVER_INFO = 999999;
    public static final String REGISTRATION_ID = "registration_id";
    public static final String FREE_TRIAL_EXPIRY_IN_X_DAYS = "free_trial_expires_in_x_days";
    public static final String SUMMARY_DAY = "dayOfYear";
    public static final String OFFER_TYPE = "offerType";
    public static final int ALERT_HIGH_HUMIDITY_EVENT = 57;
    public static final int ALERT_LOW_HUMIDITY_EVENT = 59;
    /**
     * Field initializers run before the constructor body, so this formatter is ready when
     * parseEventTime is called from the Bundle constructor.
     */
    private DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private String deviceRegistrationId;
    private String deviceName;
    private String tagName;
    private String message;
    private String ftpUrl;
    private String serverUrl;
    private int eventType;
    private DateTime alertTime;
    private String eventCode;
    private String messageType;
    private String subscriptionName;
    private String registrationId;
    private String freeTrialExpiresInXDays;
    private String alertVal;
    private String offerType;
    private String alertType;
    private String summaryDay;
    private String summaryDeviceRegistrationId;
    private String summaryCameraName;
    /**
     * getBundle returns this raw Bundle, so callers can still read keys that have no field of
     * their own here.
     */
    private Bundle data;


    public HubbleNotification(Bundle notificationData) {
        // Assigned first, because every safeGetString call below reads it.
        this.data = notificationData;
        deviceRegistrationId = safeGetString(DEV_MAC);
        deviceName = safeGetString(CAM_NAME);
        tagName = safeGetString(TAG_NAME);
        message = safeGetString(MESSAGE);
        ftpUrl = safeGetString(FTP_URL);
        serverUrl = safeGetString(SERVER_URL);
        // The same ALERT_TYPE value is kept twice: parsed here into eventType and stored raw in
        // alertType. "4" gives eventType 4; the summary text gives eventType 0, the parse
        // fallback, while alertType keeps the text for isSummaryNotification.
        eventType = parseEventType(safeGetString(ALERT_TYPE));
        alertTime = parseEventTime(safeGetString(ALERT_TIME));
        // Must stay after the ftpUrl assignment, because it reads that field; called earlier it
        // would see null and return an empty string.
        eventCode = getEventCodeFromUrl();
        messageType = safeGetString(MESSAGE_TYPE);
        subscriptionName = safeGetString(SUBSCRIPTION_NAME);
        registrationId = safeGetString(REGISTRATION_ID);
        freeTrialExpiresInXDays = safeGetString(FREE_TRIAL_EXPIRY_IN_X_DAYS);
        alertVal = safeGetString(ALERT_VAL);
        offerType = safeGetString(OFFER_TYPE);
        alertType = safeGetString(ALERT_TYPE);
        summaryDay = safeGetString(SUMMARY_DAY);
    }

    /**
     * Reads in exactly the order writeToParcel writes. The Bundle is not in the parcel, so it
     * stays null here.
     */
    protected HubbleNotification(Parcel in) {
        deviceRegistrationId = in.readString();
        deviceName = in.readString();
        tagName = in.readString();
        message = in.readString();
        ftpUrl = in.readString();
        serverUrl = in.readString();
        eventType = in.readInt();
        alertTime = (DateTime) in.readSerializable();
        eventCode = in.readString();
        messageType = in.readString();
        subscriptionName = in.readString();
        registrationId = in.readString();
        freeTrialExpiresInXDays = in.readString();
        alertVal = in.readString();
        offerType = in.readString();
        alertType = in.readString();
        summaryDay = in.readString();
    }

    /**
     * True only for codes 28 and 22, the sensor left and presence detections; every other code,
     * including the other sensor codes, gives false.
     */
    public static boolean isBleAlertEvent(int event_code){
        if (ALERT_TYPE_SENSOR_LEFT_DETECTION == event_code || event_code == ALERT_TYPE_SENSOR_PRESENCE_DETECTION){
            return true;
        }
        return false;
    }

    /**
     * Android builds instances from a Parcel through this field; createFromParcel defers to the
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<HubbleNotification> CREATOR = new Creator<HubbleNotification>() {
        @Override
        public HubbleNotification createFromParcel(Parcel in) {
            return new HubbleNotification(in);
        }

        @Override
        public HubbleNotification[] newArray(int size) {
            return new HubbleNotification[size];
        }
    };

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

    /**
     * message is the only field with a setter; all others are fixed once constructed.
     */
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
        return this.subscriptionName;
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

    public String getOfferType() {
        return offerType;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getSummaryDay() {
        return summaryDay;
    }

    public Bundle getBundle() {
        return data;
    }


    /**
     * Returns null when there is no Bundle or the key is absent, and any exception thrown by the
     * lookup is swallowed to null too. Callers only ever see a string or null.
     */
    private String safeGetString(String field_name) {
        try {
            return (data != null && data.containsKey(field_name)) ? data.getString(field_name) : null;
        }catch(Exception e){
        }
        return null;
    }

    /**
     * && binds tighter than ||, so this reads as subscription, or both MAC and camera name
     * present. A Bundle with only a MAC and no subscription name is invalid.
     */
    public boolean isValid() {
        return isSubscriptionNotification() || (deviceRegistrationId != null) && (deviceName != null);
    }

    public boolean isLogoutNotification() {
        return eventType == 7;
    }

    public boolean isRemoveCameraNotification() {
        if (eventType == ALERT_DEVICE_REMOVED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSubscriptionNotification() {
        // Any non-null subscription name counts, the empty string included; the same holds for
        // offerType in isOfferNotification.
        if (subscriptionName != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOfferNotification() {
        if (offerType != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSummaryNotification() {
        if (alertType != null) {
            // The alert text is matched ignoring case, and a null or empty camera name rules the
            // summary out.
            if (alertType.equalsIgnoreCase(ALERT_TYPE_SUMMARY_NOTIFICATION) && deviceName != null && !(deviceName.isEmpty())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private DateTime parseEventTime(String time_str) {
        // Defaults to the moment of parsing, so a missing or malformed time leaves the current
        // time rather than null; a null string also ends in the catch.
        DateTime tempDateTime = DateTime.now();
        try {
            tempDateTime = format.parseDateTime(time_str);
        } catch (Exception e) {
        }
        return tempDateTime;
    }

    private int parseEventType(String eventCode) {
        // A null or non-numeric type falls back to 0, so it cannot be told apart from an explicit
        // type 0 afterwards.
        int tempInt = ALERT_TYPE_INFO;
        try {
            tempInt = Integer.parseInt(eventCode);
        } catch (Exception e) {
        }
        return tempInt;
    }

    private String getEventCodeFromUrl() {
        // The result is the empty string, never null, when the URL is null, empty, N/A or
        // unusable.
        String tempEventCode = "";
        if (ftpUrl != null && !ftpUrl.isEmpty() && !ftpUrl.equalsIgnoreCase("N/A")) {
            // The event code is the 33 characters right before ".jpg"
            int endIdx = ftpUrl.indexOf(".jpg");
            // If .jpg sits at index 50, startIdx is 17 and substring(17, 50) is 33 characters.
            // With no .jpg, indexOf gives -1 and startIdx -34; with .jpg before index 33, startIdx
            // is negative too. Either way substring throws and the code stays empty.
            int startIdx = endIdx - 33;
            try {
                tempEventCode = ftpUrl.substring(startIdx, endIdx);
            }catch(Exception e) {
            }
        }
        return tempEventCode;
    }

    public boolean isSDCardNotification() {
        return (eventType == 26);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceRegistrationId);
        dest.writeString(deviceName);
        dest.writeString(tagName);
        dest.writeString(message);
        dest.writeString(ftpUrl);
        dest.writeString(serverUrl);
        dest.writeInt(eventType);
        // DateTime goes through Java serialization inside the parcel, matching readSerializable on
        // the read side.
        dest.writeSerializable(alertTime);
        dest.writeString(eventCode);
        dest.writeString(messageType);
        dest.writeString(subscriptionName);
        dest.writeString(registrationId);
        dest.writeString(freeTrialExpiresInXDays);
        dest.writeString(alertVal);
        dest.writeString(offerType);
        dest.writeString(alertType);
        dest.writeString(summaryDay);
    }
}
