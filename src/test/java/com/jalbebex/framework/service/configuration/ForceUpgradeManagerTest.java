/*
 * Checks the forced-upgrade path end to end. The cloud announces version 2.0 of android/camera
 * with a due date, and ForceUpgradeManager fetches it and schedules a repeating reminder alarm.
 * Firing that alarm posts an "Update" notification, and AppVersionManager is then expected to
 * report an update from the same announcement. The second test calls enableForceUpgradeReminders
 * directly with a past date and with a date in the wrong format; each call must return false and
 * leave no alarm.
 */
package com.jalbebex.framework.service.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.jalbebex.framework.service.CloudJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.cloud.UpgradeRoutes;

/** Forced-upgrade reminders from the due date that the cloud stand-in announces. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpgradeManagerTest extends CloudJobTest {

    @Test
    public void remindersAreScheduledFromTheServersDueDate() throws Exception {
        // The date is written in the dd-MM-yyyy form the manager parses, ten days from now.
        String inTenDays = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 10 * AlarmManager.INTERVAL_DAY));
        UpgradeRoutes.publish(sCloud, "android/camera", "2.0", inTenDays, "Camera");
        new ForceUpgradeManager(mContext).registerForForceUpgrade("android/camera", KEY);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
        // Registration schedules the alarm only after the cloud replies. So this polls for up to
        // 10 s, idling the main looper and sleeping 5 ms between checks.
        long deadline = System.currentTimeMillis() + 10000;
        while (alarms.getScheduledAlarms().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.getScheduledAlarms().get(0);
        // Ten days left, so a reminder every third of them.
        assertEquals(3 * AlarmManager.INTERVAL_DAY, reminder.getIntervalMs());

        alarms.fireAlarm(reminder);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The title is "Update " followed by the app name given when publishing, here Camera.
        assertEquals("Update Camera", shown.extras.getString(Notification.EXTRA_TITLE));

        // The installed 1.1 is older than the announced 2.0.
        new AppVersionManager(mContext).checkForUpdate(false, this::add);
        assertEquals(true, next());
    }

    @Test
    public void pastOrUnreadableDueDatesScheduleNothing() {
        ForceUpgradeManager upgrades = new ForceUpgradeManager(mContext);
        // This date has already passed, so no reminder can be scheduled.
        assertFalse(upgrades.enableForceUpgradeReminders("01-01-2020", "Camera"));
        // Slashes and year-first order do not match dd-MM-yyyy, so this date cannot be read.
        assertFalse(upgrades.enableForceUpgradeReminders("2030/01/01", "Camera"));
        assertTrue(shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
