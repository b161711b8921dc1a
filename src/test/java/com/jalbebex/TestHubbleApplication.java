package com.jalbebex;

import com.jalbebex.framework.service.p2p.P2pManager;
import com.securepreferences.SecureStorage;

import java.lang.reflect.Field;

import standin.keystore.AndroidKeyStoreProvider;

/**
 * The app as Robolectric runs it: the host's key store stand-in is registered before the app
 * starts, and the settings and P2P singletons of an earlier test are dropped so each test starts
 * clean.
 */
public class TestHubbleApplication extends HubbleApplication {

    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        dropSingleton(SecureStorage.class, "sInstance");
        dropSingleton(P2pManager.class, "sP2pManager");
        super.onCreate();
    }

    /** Drops the instance held in owner's static field, so that its next use builds a new one. */
    static void dropSingleton(Class<?> owner, String field) {
        try {
            Field instance = owner.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
