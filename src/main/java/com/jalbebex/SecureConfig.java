package com.jalbebex;

import android.content.Context;

import com.securepreferences.SecureStorage;

/**
 * The app's key/value settings, kept encrypted by {@link SecureStorage}.
 * Keys carry their type as a prefix, such as "string_PortalToken" or "int_tempUnit".
 */
public class SecureConfig {

    private final SecureStorage mStorage;

    public SecureConfig(Context context) {
        mStorage = SecureStorage.getInstance(context);
    }

    public String getString(String key, String defaultValue) {
        return mStorage.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mStorage.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mStorage.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mStorage.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mStorage.edit().putLong(key, value).apply();
    }
}
