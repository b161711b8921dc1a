/*
 * Exercises push registration against a test cloud, end to end. GCMManager only starts an intent
 * service, so each test takes that start request from the shadow application and runs the service
 * on the test thread. It then waits for the local broadcast that reports success or failure and
 * checks what the cloud stored. The cloud and its user, whose access token is "key-7", are shared
 * by all tests in the class. The broadcast list and the manager singleton are reset for each test.
 */
package com.jalbebex.framework.service.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import base.hubble.TestCloud;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.AppRoutes;
import standin.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {
    /**
     * Started once for the class, so app profiles registered by one test stay in it unless that
     * test removes them.
     */
    private static CloudServer sCloud;

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Registration broadcasts in arrival order. JUnit makes a new test instance for each test, so
     * each test starts with an empty list.
     */
    private final List<Intent> mBroadcasts = new ArrayList<>();

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = TestCloud.start();
        TestCloud.addUser(sCloud, "key-7", 7);
    }

    @AfterClass
    public static void stopCloud() {
        TestCloud.stop(sCloud);
    }

    @Before
    public void setUp() throws Exception {
        // GCMManager keeps the first context it is given; each test has its own application.
        java.lang.reflect.Field instance = GCMManager.class.getDeclaredField("gcmManager");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a fresh manager bound
        // to this test's application.
        instance.set(null, null);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter(NotificationConstant.REGISTRATION_COMPLETE);
        filter.addAction(NotificationConstant.REGISTRATION_FAILED);
        // The receiver is registered before any registration runs, so no result broadcast can be
        // missed.
        LocalBroadcastManager.getInstance(mApp).registerReceiver(receiver, filter);
    }

    @Test
    public void registerThenUnregisterOnTheCloud() throws Exception {
        GCMManager.getInstance(mApp).registerGCM("key-7", "camera-app", "phone-1", "1.1", "install-1", "project-1");
        runNextService(RegistrationIntentService.class);
        Intent complete = awaitBroadcast();
        assertEquals(NotificationConstant.REGISTRATION_COMPLETE, complete.getAction());
        // The cloud's id for the new app profile, or -1 if the extra is absent, in which case the
        // lookup below finds nothing.
        int appId = complete.getIntExtra(GCMManager.APP_ID, -1);
        JsonObject app = AppRoutes.apps(sCloud).get(appId);
        assertEquals("camera-app", app.get("name").getAsString());
        // The stored registration id must equal the token InstanceID gives for the same project
        // and scope, which shows the service sent the token it fetched.
        assertEquals(InstanceID.getInstance(mApp).getToken("project-1", "GCM", null),
                app.get("registration_id").getAsString());
        assertEquals("gcm", app.get("notification_type").getAsString());
        assertEquals("install-1", app.get("app_unique_id").getAsString());
        // The flag must be stored as true once the cloud has accepted the token.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mApp)
                .getBoolean(NotificationConstant.SENT_TOKEN_TO_SERVER, false));

        GCMManager.getInstance(mApp).unregisterGCM("key-7", appId);
        runNextService(UnregistrationIntentService.class);
        // Unregistration sends no broadcast here, so the test polls the cloud's app map for up to
        // ten seconds and runs the main looper between checks.
        long deadline = System.currentTimeMillis() + 10000;
        while (AppRoutes.apps(sCloud).containsKey(appId) && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertNull(AppRoutes.apps(sCloud).get(appId));
    }

    @Test
    public void failuresAreReported() throws Exception {
        // Without a project id GCM gives no token: nothing is sent, and nothing is broadcast.
        GCMManager.getInstance(mApp).registerGCM("key-7", "camera-app", "phone-1", "1.1", "install-1");
        runNextService(RegistrationIntentService.class);
        // The default here is true, so a false result proves the service stored false rather than
        // leaving the flag unset.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(mApp)
                .getBoolean(NotificationConstant.SENT_TOKEN_TO_SERVER, true));

        // An unknown access token: the cloud refuses the app profile.
        GCMManager.getInstance(mApp).registerGCM("no-such-key", "camera-app", "phone-1", "1.1", "install-1", "project-1");
        runNextService(RegistrationIntentService.class);
        // The first attempt broadcast nothing, so the first entry in the list belongs to this
        // second attempt.
        assertEquals(NotificationConstant.REGISTRATION_FAILED, awaitBroadcast().getAction());
    }

    /**
     * Takes the next start request from the shadow application and checks that it targets the
     * expected service. It then creates that service and runs its intent handling on the test
     * thread. It must follow the call that started the service.
     */
    private void runNextService(Class<? extends IntentService> service) {
        Intent intent = shadowOf(mApp).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(service, intent).create().handleIntent();
    }

    /**
     * Polls for up to ten seconds. If nothing has arrived by then, get(0) throws and the test
     * fails.
     */
    private Intent awaitBroadcast() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (mBroadcasts.isEmpty() && System.currentTimeMillis() < deadline) {
            idle();
        }
        return mBroadcasts.get(0);
    }

    /**
     * Delivers pending main-looper messages, through which local broadcasts are dispatched, then
     * sleeps 10 ms so other threads can make progress.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
