/*
 * Holds one process-wide Android Context in a static field; getBaseContext returns null until
 * setBaseContext has been called.
 */
package com.jalbebex.framework.common;

import android.content.Context;

public class BaseContext {
    private static Context sContext;

    public static void setBaseContext(Context context) {
        sContext = context;
    }

    public static Context getBaseContext() {
        return sContext;
    }
}
