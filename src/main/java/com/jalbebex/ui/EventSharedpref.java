/*
 * Caches EventDetail objects in one private SharedPreferences file, with one JSON string per
 * category. Writes convert the object with Gson and commit synchronously. Reads parse the stored
 * string back, and clearEventSharedPref removes every category at once.
 */
package com.jalbebex.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class EventSharedpref {

    private static final String EVENT_PREFS_NAME = "event_shared_pref";
    private static final String EVENT_DETAIL = "event_detail";

    public static final String EVENT_ALL = "event_all";

    public static void clearEventSharedPref(Context context) {

        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences settings = context.getSharedPreferences(EVENT_PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // commit() writes to disk synchronously on the calling thread.
        editor.clear().commit();

    }

    public static void setEventToSharedPref(Context context, String category, EventDetail detail) {
        Gson gson = new Gson();
        String json = gson.toJson(detail);

        SharedPreferences settings = context.getSharedPreferences(EVENT_PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        // For example, category "motion" is stored under the key "event_detail_motion"; saving the
        // same category again overwrites it.
        editor.putString(EVENT_DETAIL + "_" + category, json).commit();
    }

    public static EventDetail getEventFromSharedPref(Context context, String category) {

        SharedPreferences settings = context.getSharedPreferences(EVENT_PREFS_NAME, 0);
        Gson gson = new Gson();
        // If nothing is stored, json is null and Gson.fromJson returns null, so callers must
        // handle a null EventDetail.
        String json = settings.getString(EVENT_DETAIL + "_" + category, null);
        EventDetail obj = gson.fromJson(json, EventDetail.class);
        return obj;
    }
}
