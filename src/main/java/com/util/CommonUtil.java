package com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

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
        return prefs(context).contains(key);
    }

    public static void setLongValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static float convertCtoF(float celsius) {
        return celsius * 9 / 5 + 32;
    }

    /**
     * A camera reply "name: value" as (name, value): the value an Integer when it is one, else the
     * String ("21.6", "auto"); a value of -1 gives null. The camera's error replies ("NA",
     * "error_in_control_command", {"value": "-6"}) give ("error", -1).
     */
    public static Pair<String, Object> parseResponseBody(String body) {
        if ("NA".equals(body)) {
            return new Pair<String, Object>("error", -1);
        } else if (body.contains("error_in_control_command")) {
            return new Pair<String, Object>("error", -1);
        } else if ("{\"value\": \"-6\"}".equals(body)) {
            return new Pair<String, Object>("error", -1);
        }
        String[] responses = body.split(": ");
        int endPointValue = -1;
        String endPointStringValue = null;
        try {
            endPointValue = Integer.parseInt(responses[responses.length - 1]);
        } catch (NumberFormatException e) {
            endPointStringValue = responses[responses.length - 1];
        }
        if (endPointValue == -1) {
            return new Pair<String, Object>(responses[0], endPointStringValue);
        }
        return new Pair<String, Object>(responses[0], endPointValue);
    }
}
