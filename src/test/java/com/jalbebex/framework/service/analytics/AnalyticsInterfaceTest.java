/*
 * Checks that AnalyticsInterface calls land in Firebase Analytics' logged events and in Firebase
 * Crash's reports, as both are exposed in this Robolectric run. Each check reads the newest
 * entries from the end of those lists, so events logged earlier do not matter.
 */
package com.jalbebex.framework.service.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsInterfaceTest {

    @Test
    public void trackingCallsReachFirebaseAnalytics() {
        AnalyticsInterface analytics = AnalyticsInterface.getInstance();
        analytics.setUserLoginStatus(AnalyticsInterface.LoginStatus.LOGIN_STATUS_FAILURE);
        analytics.trackEvent("camera", "stream", new EventData("baby", null, "12:00"));
        analytics.trackException("network", "timeout", "retry");

        List<Pair<String, Bundle>> events =
                FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        // The three calls log three events in order: login is third from the end, the tracked
        // event second, and the exception last.
        Pair<String, Bundle> login = events.get(events.size() - 3);
        assertEquals(FirebaseAnalytics.Event.LOGIN, login.first);
        // A failed login is logged as the LOGIN event with "FAILURE" under the key "login".
        assertEquals("FAILURE", login.second.getString("login"));
        Pair<String, Bundle> tracked = events.get(events.size() - 2);
        // trackEvent uses its second argument as the event name and its first as ITEM_ID, and
        // EventData's third value becomes VALUE.
        assertEquals("stream", tracked.first);
        assertEquals("camera", tracked.second.getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals("12:00", tracked.second.getString(FirebaseAnalytics.Param.VALUE));
        Pair<String, Bundle> exception = events.get(events.size() - 1);
        // trackException logs SELECT_CONTENT, with its second argument as ITEM_NAME and its third
        // as VALUE.
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, exception.first);
        assertEquals("timeout", exception.second.getString(FirebaseAnalytics.Param.ITEM_NAME));
        assertEquals("retry", exception.second.getString(FirebaseAnalytics.Param.VALUE));
    }

    @Test
    public void appUpdatesAndCrashesAreReportedAsGiven() {
        AnalyticsInterface analytics = AnalyticsInterface.getInstance();
        // Each action is checked right after it is logged, so the last event is always the one
        // just made.
        for (AnalyticsInterface.Appupdateaction action : AnalyticsInterface.Appupdateaction.values()) {
            analytics.trackAppUpdates(action);
            List<Pair<String, Bundle>> events =
                    FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
            Pair<String, Bundle> update = events.get(events.size() - 1);
            assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, update.first);
            // All update actions share the ITEM_ID "app update" and are told apart by their enum
            // name in ITEM_NAME.
            assertEquals("app update", update.second.getString(FirebaseAnalytics.Param.ITEM_ID));
            assertEquals(action.name(), update.second.getString(FirebaseAnalytics.Param.ITEM_NAME));
        }

        analytics.trackCrashes("NullPointerException at CameraView.java:42");
        List<Throwable> reports = FirebaseCrash.getReports();
        // The crash text passed in becomes the message of the newest report.
        assertEquals("NullPointerException at CameraView.java:42", reports.get(reports.size() - 1).getMessage());
    }
}
