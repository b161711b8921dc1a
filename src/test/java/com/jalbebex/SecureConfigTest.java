/*
 * Checks that values put through HubbleApplication.AppConfig are read back by a new SecureConfig
 * on the same context, while the raw SharedPreferences file app_secure_storage_config does not
 * hold the plain value. The second test removes the AndroidKeyStore security provider and drops
 * the SecureStorage singleton, and SecureConfig must still store and read a string. The provider
 * is installed again in finally, so the tests that follow have it.
 */
package com.jalbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.securepreferences.SecureStorage;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Security;

import standin.keystore.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SecureConfigTest {

    @Test
    public void valueIsKeptEncryptedAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        HubbleApplication.AppConfig.putLong("migration_screen_time", 1234L);
        HubbleApplication.AppConfig.putString("string_PortalToken", "key-1");

        SecureConfig other = new SecureConfig(context);
        assertEquals(1234L, other.getLong("migration_screen_time", -1L));
        assertEquals("key-1", other.getString("string_PortalToken", null));
        String raw = context.getSharedPreferences("app_secure_storage_config", Context.MODE_PRIVATE)
                .getString("string_PortalToken", null);
        assertNotEquals("key-1", raw);
    }

    @Test
    public void valueIsKeptWhenTheKeyStoreCannotBeRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app key entry exists from the start, but the key store is gone on this one.
        Security.removeProvider("AndroidKeyStore");
        try {
            // Dropping the cached SecureStorage instance makes the new SecureConfig build it again
            // without the provider.
            TestHubbleApplication.dropSingleton(SecureStorage.class, "sInstance");
            SecureConfig config = new SecureConfig(context);
            config.putString("string_PortalToken", "key-2");
            assertEquals("key-2", config.getString("string_PortalToken", null));
        } finally {
            // Reinstalling runs even when an assertion fails, so a failure here cannot leave the
            // key store missing for later tests.
            AndroidKeyStoreProvider.install();
        }
    }
}
