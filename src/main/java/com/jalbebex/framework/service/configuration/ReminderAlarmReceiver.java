/*
 * Reminds the user to upgrade the app. setAlarm schedules a repeating broadcast that targets this
 * receiver. Each delivery runs onReceive, which makes sure the notification channel exists and
 * then posts one upgrade notification.
 */
package com.jalbebex.framework.service.configuration;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jalbebex.framework.R;

/**
 * Reminds the user to upgrade the app: {@link #setAlarm} sets a repeating alarm, and each alarm
 * posts a notification.
 */
public class ReminderAlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "app_upgrade";
    /**
     * A fixed id makes each reminder replace the previous notification instead of stacking a new
     * one.
     */
    private static final int NOTIFICATION_ID = 7301;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating one that already exists does not
        // duplicate it, so doing this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.upgrade_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The app's label is passed into the title string, so the text names whatever app embeds
        // this framework.
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // The app's own icon is used as the small icon; auto-cancel removes the notification once
        // the user taps it.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.upgrade_reminder_title, appName))
                .setContentText(context.getString(R.string.upgrade_reminder_text))
                .setAutoCancel(true)
                .build());
    }

    /**
     * Repeats the reminder every intervalDays days (at least daily) from startMillis; a new call
     * replaces the earlier alarm.
     */
    public void setAlarm(Context context, int intervalDays, long startMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same explicit intent yield the same PendingIntent each time;
        // FLAG_UPDATE_CURRENT reuses it, so setRepeating replaces the earlier alarm instead of
        // adding another.
        PendingIntent reminder = PendingIntent.getBroadcast(context, 0, new Intent(context, ReminderAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The interval is computed in long arithmetic: 0 or -3 days becomes one day, and 7 becomes
        // 7 * INTERVAL_DAY ms. RTC_WAKEUP measures wall-clock time and wakes the device; from API
        // 19 repeating alarms may fire inexactly.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startMillis,
                Math.max(1, intervalDays) * AlarmManager.INTERVAL_DAY, reminder);
    }
}
