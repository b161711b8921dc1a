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
        try {
            Field instance = SecureStorage.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field p2pManager = P2pManager.class.getDeclaredField("sP2pManager");
            p2pManager.setAccessible(true);
            p2pManager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
