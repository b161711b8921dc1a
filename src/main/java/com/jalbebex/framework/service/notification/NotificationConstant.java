/*
 * Holds fixed strings for notification registration status, token sending and
 * received-notification data; it defines values only and has no behavior.
 */
package com.jalbebex.framework.service.notification;

public class NotificationConstant {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String REGISTRATION_FAILED = "registrationFailed";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String NOTIFICATION_RECEIVED = "notification_received";
    public static final String EXTRA_DATA_NOTIFICATION = "extra_data_notification";
}
