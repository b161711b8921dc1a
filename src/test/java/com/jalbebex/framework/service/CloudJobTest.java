package com.jalbebex.framework.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudServer;

/**
 * Jobs against the cloud stand-in, which the settings hubble.server.url and hubble.currency.url
 * point the app at; two signed-in users, KEY and OTHER_KEY. Listeners hand what they got to add,
 * and next waits for it.
 */
public abstract class CloudJobTest {

    protected static final String KEY = "key-of-ann";
    protected static final String OTHER_KEY = "key-of-bob";
    protected static CloudServer sCloud;

    protected final Context mContext = RuntimeEnvironment.getApplication();
    private final List<Object> mEvents = new ArrayList<>();

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = CloudServer.create(0).start();
        System.setProperty("hubble.server.url", sCloud.url());
        System.setProperty("hubble.currency.url", sCloud.url());
        sCloud.usersByApiKey.put(KEY, user(1, "ann"));
        sCloud.usersByApiKey.put(OTHER_KEY, user(2, "bob"));
    }

    @AfterClass
    public static void stopCloud() {
        System.clearProperty("hubble.server.url");
        System.clearProperty("hubble.currency.url");
        sCloud.stop();
    }

    private static JsonObject user(int id, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", name);
        return user;
    }

    protected void add(Object event) {
        mEvents.add(event);
    }

    /** The next thing a listener got, running the main looper until it comes (10 s at most). */
    @SuppressWarnings("unchecked")
    protected <T> T next() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (mEvents.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", !mEvents.isEmpty());
        return (T) mEvents.remove(0);
    }

    /** The HTTP status of the next error a listener got. */
    protected int nextErrorStatus() throws InterruptedException {
        VolleyError error = next();
        return error.networkResponse.statusCode;
    }
}
