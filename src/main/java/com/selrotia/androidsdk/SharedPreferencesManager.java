/*
 * Persists the five per-user values as strings in SharedPreferences: advertising ID, application
 * ID, customer ID, registered token and visitor ID. Selrotia reads them back in its constructor,
 * so they survive app restarts, and writes each one as it changes. A nullable setter removes its
 * key when given null, so a cleared value reads back the same as one never set.
 */
package com.selrotia.androidsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

/**
 * Stores UserSettings in the app's default SharedPreferences. Each key is prefixed with "selrotia_"
 * so it stays apart from the host app's own keys.
 */
class SharedPreferencesManager implements UserSettings {
    @VisibleForTesting static final String ADVERTISING_ID = "selrotia_advertisingId";
    @VisibleForTesting static final String APPLICATION_ID = "selrotia_applicationId";
    @VisibleForTesting static final String CUSTOMER_ID = "selrotia_customerId";
    @VisibleForTesting static final String REGISTERED_TOKEN = "selrotia_registeredToken";
    @VisibleForTesting static final String VUID = "selrotia_vuid";

    /**
     * Every getInstance call shares this object. The context from the first call picks the
     * preferences file, and contexts from later calls are ignored.
     */
    private static SharedPreferencesManager instance;

    @NonNull
    private final SharedPreferences preferences;

    @NonNull
    static UserSettings getInstance(
            @NonNull final Context context
    ) {
        // This check is not synchronized itself; Selrotia.start calls it while holding the Selrotia
        // class lock.
        if (instance == null) {
            instance = new SharedPreferencesManager(context);
        }

        return instance;
    }

    @NonNull
    @VisibleForTesting
    static UserSettings getTestInstance(
            @NonNull final Context context
    ) {
        // Uses a separate private file named "test", so tests never touch the app's default
        // preferences. Each call builds a new manager rather than reusing the singleton.
        final SharedPreferences testPreferences = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        return new SharedPreferencesManager(testPreferences);
    }

    private SharedPreferencesManager(
            @NonNull final Context context
    ) {
        this(PreferenceManager.getDefaultSharedPreferences(context));
    }

    private SharedPreferencesManager(@NonNull final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Nullable
    @Override
    public String getAdvertisingId() {
        return getStringPreference(ADVERTISING_ID);
    }

    @Override
    public void setAdvertisingId(@Nullable final String advertisingId) {
        // Null removes the key instead of storing a null value, so getAdvertisingId returns null
        // afterwards. Selrotia.setAdvertisingId(null) relies on this to forget the ID.
        if (advertisingId == null) {
            removePreference(ADVERTISING_ID);
        } else {
            setStringPreference(ADVERTISING_ID, advertisingId);
        }
    }

    @Nullable
    @Override
    public String getApplicationId() {
        return getStringPreference(APPLICATION_ID);
    }

    @Override
    public void setApplicationId(@NonNull final String applicationId) {
        setStringPreference(APPLICATION_ID, applicationId);
    }

    @Nullable
    @Override
    public String getCustomerId() {
        return getStringPreference(CUSTOMER_ID);
    }

    @Override
    public void setCustomerId(@Nullable final String customerId) {
        if (customerId == null) {
            removePreference(CUSTOMER_ID);
        } else {
            setStringPreference(CUSTOMER_ID, customerId);
        }
    }

    @Nullable
    @Override
    public String getRegisteredToken() {
        return getStringPreference(REGISTERED_TOKEN);
    }

    /**
     * Unlike the advertising ID and customer ID, this value has no removal path. Once stored it
     * can only be overwritten, and the same holds for the application ID and visitor ID.
     */
    @Override
    public void setRegisteredToken(@NonNull final String token) {
        setStringPreference(REGISTERED_TOKEN, token);
    }

    @Nullable
    @Override
    public String getVuid() {
        return getStringPreference(VUID);
    }

    @Override
    public void setVuid(@NonNull String vuid) {
        setStringPreference(VUID, vuid);
    }

    @Nullable
    private String getStringPreference(@NonNull final String key) {
        // The null default makes a missing key read as null. The Selrotia constructor uses that
        // null visitor ID as its signal to generate and save a fresh one.
        return preferences.getString(key, null);
    }

    private void removePreference(@NonNull final String key) {
        // apply updates the in-memory map at once, so the next get sees the change. The write to
        // disk happens in the background and is not awaited.
        preferences.edit().remove(key).apply();
    }

    private void setStringPreference(
            @NonNull final String key,
            @NonNull final String value
    ) {
        preferences.edit().putString(key, value).apply();
    }
}
