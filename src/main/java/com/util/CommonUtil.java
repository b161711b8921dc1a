/*
 * Static helpers: boolean and long settings kept in one private SharedPreferences file named by
 * PREFS_NAME, a Celsius to Fahrenheit conversion, and a pass-through to DeviceDirectApi for
 * parsing camera replies. Writes use apply(), so the file is written in the background, while
 * reads in the same process already see the new value.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.jalbebex.devcomm.impl.cvision.DeviceDirectApi;

public class CommonUtil {

    private static final String PREFS_NAME = "common_util";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setSettingInfo(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** True once a flag was stored under key. */
    public static boolean checkSettings(Context context, String key) {
        // A stored false still gives true here, since only the key's presence is checked, not its
        // value.
        return prefs(context).contains(key);
    }

    public static void setLongValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static float convertCtoF(float celsius) {
        // For example 23 gives 23 * 9 / 5 + 32 = 73.4; celsius is a float, so the division keeps
        // its fraction.
        return celsius * 9 / 5 + 32;
    }

    /** A camera reply "name: value" as (name, value), as the LAN command path reads it. */
    public static Pair<String, Object> parseResponseBody(String body) {
        return DeviceDirectApi.parseResponseBody(body);
    }
}
