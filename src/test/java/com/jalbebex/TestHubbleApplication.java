package com.jalbebex;

import com.securepreferences.SecureStorage;

import java.lang.reflect.Field;

import standin.keystore.AndroidKeyStoreProvider;

/**
 * The app as Robolectric runs it: the host's key store stand-in is registered before the app
 * starts, and the settings singleton of an earlier test is dropped so each test starts clean.
 */
public class TestHubbleApplication extends HubbleApplication {

    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        try {
            Field instance = SecureStorage.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
