/*
 * Stand-in for the Localytics SDK: integrate starts it for the app, and tagEvent keeps each event
 * (name and attributes) in memory, in order, in place of uploading it; events tagged before
 * integrate are dropped.
 */
package com.localytics.android;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Localytics {
    private static Context sContext;
    private static final List<Pair<String, Map<String, String>>> sEvents = new ArrayList<>();

    public static synchronized void integrate(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized void tagEvent(String eventName, Map<String, String> attributes) {
        if (sContext != null) {
            sEvents.add(Pair.create(eventName, attributes == null
                    ? new HashMap<String, String>() : new HashMap<>(attributes)));
        }
    }

    public static synchronized List<Pair<String, Map<String, String>>> getTaggedEvents() {
        return new ArrayList<>(sEvents);
    }
}
