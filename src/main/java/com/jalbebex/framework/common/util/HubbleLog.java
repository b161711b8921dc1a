package com.jalbebex.framework.common.util;

import android.util.Log;

/**
 * The SDK's static logger. A message with format specifiers is formatted with the arguments;
 * otherwise the arguments are appended to it, e.g. d("Device insert record id: ", 5).
 */
public class HubbleLog {

    private static String sTag = "HubbleSDK";

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void d(String msg, Object... args) {
        Log.d(sTag, text(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(sTag, text(msg, args));
    }

    private static String text(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        if (msg != null && msg.contains("%")) {
            try {
                return String.format(msg, args);
            } catch (RuntimeException e) {
                // not a format: append as below
            }
        }
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            text.append(arg);
        }
        return text.toString();
    }
}
