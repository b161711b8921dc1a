package com.jalbebex.framework.service;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.Answers;
import standin.cloud.CloudServer;

/**
 * Jobs against the cloud stand-in, which the settings hubble.server.url and hubble.currency.url
 * point the app at; two signed-in users, KEY and OTHER_KEY. Listeners hand what they got to add,
 * and next waits for it (see Answers).
 */
public abstract class CloudJobTest {

    protected static final String KEY = "key-of-ann";
    protected static final String OTHER_KEY = "key-of-bob";
    protected static CloudServer sCloud;

    protected final Context mContext = RuntimeEnvironment.getApplication();
    private final Answers mAnswers = new Answers();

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
        mAnswers.add(event);
    }

    /** The next thing a listener got. */
    @SuppressWarnings("unchecked")
    protected <T> T next() throws InterruptedException {
        return (T) mAnswers.next();
    }

    /** The HTTP status of the next error a listener got. */
    protected int nextErrorStatus() throws InterruptedException {
        VolleyError error = next();
        return error.networkResponse.statusCode;
    }
}
