package com.jalbebex.framework.common.util;

import android.content.SharedPreferences;

import com.jalbebex.framework.common.BaseContext;
import com.securepreferences.SecureStorage;

/**
 * The SDK's own settings (session tokens, wrapped keys, switches), kept encrypted by
 * {@link SecureStorage} of the process-wide {@link BaseContext}.
 */
public class SDKSharedPreferenceHelper {

    private static SDKSharedPreferenceHelper sInstance;

    private SDKSharedPreferenceHelper() {
    }

    public static synchronized SDKSharedPreferenceHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SDKSharedPreferenceHelper();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return SecureStorage.getInstance(BaseContext.getBaseContext());
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /** A null value clears the key. */
    public void putString(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }
}
