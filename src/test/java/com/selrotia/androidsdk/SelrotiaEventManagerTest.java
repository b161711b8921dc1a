/*
 * Tests the analytics event manager against a local HTTP server. Tracking before a customer id is
 * set must throw. After initialize, the token registration service runs on the test thread and its
 * broadcast must reach the app. Events tracked while nothing listens must arrive once a server
 * starts on the chosen port. The test picks a free port, points hubble.analytics.url at it, idles
 * long enough for sends to fail, then starts the server and polls the events it has received.
 * tearDown clears the property and stops both the manager and the server.
 */
package com.selrotia.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.jalbebex.framework.service.analytics.selrotia.HubbleSelrotiaEvent;
import com.jalbebex.framework.service.analytics.selrotia.SelrotiaEventManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import standin.cloud.AnalyticsRoutes;
import standin.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class SelrotiaEventManagerTest {
    /**
     * This is the Robolectric application for this test; it is passed to initialize, stop and the
     * shadows.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private CloudServer mServer;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("hubble.analytics.url");
        Selrotia.getInstance().stop(mApp);
        mServer.stop();
    }

    @Test
    public void eventsAreStoredAndFlushedOnceTheServerAnswers() throws Exception {
        SelrotiaEventManager manager = SelrotiaEventManager.getInstance();
        try {
            manager.trackEvent(HubbleSelrotiaEvent.EVENT_TYPE.ZE_LOGIN, HubbleSelrotiaEvent.ACTION.ZA_LOGIN_SUCCESS);
            fail("tracking needs a customer id");
        } catch (SelrotiaException expected) {
        }

        int port;
        // Binding to port 0 makes the system pick a free port; the socket is closed at once, so
        // nothing listens there until the server is created below.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("hubble.analytics.url", "http://127.0.0.1:" + port + "/v2/");
        manager.initialize(mApp, "tracker-1", "app-1", "sender-1");

        // The host runs the token service that start asked for; its broadcast reaches the app's receiver.
        Intent service = shadowOf(mApp).getNextStartedService();
        // handleIntent runs the service's work synchronously on the test thread instead of a
        // worker thread.
        Robolectric.buildIntentService(SelrotiaRegistrationIntentService.class, service).create().handleIntent();
        // The toast and the broadcast are checked only after idling, since anything posted to the
        // main looper runs then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ontokenRegistration", ShadowToast.getTextOfLatestToast());
        // The first broadcast sent must be addressed to the app's own package.
        assertEquals(mApp.getPackageName(), shadowOf(mApp).getBroadcastIntents().get(0).getPackage());

        manager.setCustomerID("user-1");
        manager.trackEvent(HubbleSelrotiaEvent.EVENT_TYPE.ZE_LOGIN, HubbleSelrotiaEvent.ACTION.ZA_LOGIN_SUCCESS);
        manager.trackCustomEvent(new SelrotiaEvent("Lullaby").putField("song", "Brahms"));

        // Nothing listens yet: a flush round fails, and the events wait for the next one.
        idleFor(6000);
        mServer = CloudServer.create(port).start();
        JsonObject login = null;
        JsonObject token = null;
        JsonObject custom = null;
        long deadline = System.currentTimeMillis() + 20000;
        // The loop ends when all three events are seen or after 20 s; if one is still missing, the
        // asserts below throw a NullPointerException instead of a message.
        while ((login == null || token == null || custom == null) && System.currentTimeMillis() < deadline) {
            idleFor(100);
            List<JsonObject> events = AnalyticsRoutes.events(mServer);
            // The whole received list is rescanned each round, so a later event of the same kind
            // replaces an earlier match.
            for (JsonObject event : events) {
                JsonObject data = event.getAsJsonObject("data");
                if (event.get("type").getAsString().equals("Login")) {
                    login = data;
                } else if (event.get("type").getAsString().equals("Lullaby")) {
                    custom = data;
                } else if (data.has("app-1_android_push_tokens")) {
                    token = data;
                }
            }
        }
        assertEquals("login_success", login.get("vdl_action").getAsString());
        assertEquals("user-1", login.get("customer_id").getAsString());
        assertEquals("app-1", login.get("app_id").getAsString());
        assertEquals("Brahms", custom.get("song").getAsString());
        assertEquals("add_push_token", token.get("vdl_action").getAsString());
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                token.get("app-1_android_push_tokens").getAsString());
        // The event the server received first must carry the tracker id given to initialize.
        assertEquals("tracker-1", AnalyticsRoutes.events(mServer).get(0).get("tracker_id").getAsString());
    }

    private static void idleFor(long millis) throws InterruptedException {
        // Unlike a polling wait, this always runs the full time, idling the main looper every 20
        // ms so posted retries and deliveries can run.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
