package com.jalbebex.framework.service.analytics;

/**
 * Plain holder pairing notification text with its type.
 */
public class NotificationInfo {

	/**
	 * Notification Content in String format.
	 */
	String NotificationContent;
	
	NotificatonType notificationType;
	
	/**
	 * Notification Type: Event, Push, Other.
	 */
	public enum NotificatonType {
		NOTIFICATION_EVENT,
		NOTIFICATION_PUSH,
		NOTIFICATION_OTHER;
	}
}
