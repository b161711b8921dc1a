/*
 * Checks that SecurityService's encryption round-trips under an alias, that the per-alias key is
 * kept in shared preferences only in wrapped form, and that deleting an alias makes the next
 * lookup produce a different key. A second test drives the rooted-phone check through the build
 * tags.
 */
package com.jalbebex.framework.service.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.jalbebex.framework.common.util.SDKSharedPreferenceHelper;
import com.jalbebex.framework.service.security.SecurityService.CipherMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** SecurityService's encryption with per-alias keys that SecurityWrapper keeps wrapped. */
@RunWith(RobolectricTestRunner.class)
public class SecurityServiceTest {

    private final SecurityService mSecurity = new SecurityService();

    @Test
    public void encryptedDataDecryptsUnderItsAlias() throws Exception {
        // The security context must be set up before any encryption or key lookup.
        mSecurity.initSecurityContext(RuntimeEnvironment.getApplication());
        String cipher = mSecurity.encryptData("camera password", CipherMethod.AES_KEY_ALGORITHM, "cam-1");
        assertFalse(cipher.contains("camera password"));
        assertEquals("camera password", mSecurity.decryptData(cipher, CipherMethod.AES_KEY_ALGORITHM, "cam-1"));

        // The preference holds the key wrapped by the key store's RSA pair, never the key itself.
        byte[] key = mSecurity.getKeyForAlias("cam-1");
        // A 32-byte key, the size AES-256 uses.
        assertEquals(32, key.length);
        byte[] stored = Base64.decode(SDKSharedPreferenceHelper.getInstance().getString("cam-1", null), Base64.DEFAULT);
        // 256 bytes is the size of one block under a 2048-bit RSA key, the form in which the
        // wrapped key is stored.
        assertEquals(256, stored.length);
        assertArrayEquals(key, SecurityWrapper.getsInstance().decrypt(stored));

        assertTrue(mSecurity.deleteKeyForAlias("cam-1"));
        // Asking for the alias again after deletion yields a new key rather than the old one.
        assertNotEquals(Base64.encodeToString(key, Base64.DEFAULT),
                Base64.encodeToString(mSecurity.getKeyForAlias("cam-1"), Base64.DEFAULT));
    }

    @Test
    public void testKeysBuildCountsAsRooted() {
        // A build tagged test-keys counts as rooted and one tagged release-keys does not.
        ShadowBuild.setTags("test-keys");
        assertTrue(mSecurity.isPhoneRooted());
        ShadowBuild.setTags("release-keys");
        assertFalse(mSecurity.isPhoneRooted());
    }
}
