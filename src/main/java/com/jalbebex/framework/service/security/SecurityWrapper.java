package com.jalbebex.framework.service.security;

import com.jalbebex.framework.common.BaseContext;
import com.securepreferences.KeyStoreUtils;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;

/**
 * Wraps and unwraps small secrets (the per-alias keys of {@link SecurityService}) with an RSA key
 * pair that never leaves the device key store. The pair is created on first use.
 */
public class SecurityWrapper {

    private static final String ALIAS = "SecurityWrapper";
    private static final int RSA_KEY_SIZE = 2048;
    private static SecurityWrapper sInstance;

    private SecurityWrapper() {
    }

    public static synchronized SecurityWrapper getsInstance() {
        if (sInstance == null) {
            sInstance = new SecurityWrapper();
        }
        return sInstance;
    }

    /** Encrypts with the public key of the pair. */
    public byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    /** Decrypts with the private key of the pair. */
    public byte[] decrypt(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private synchronized byte[] run(int mode, byte[] data) {
        try {
            if (!KeyStoreUtils.doesPrivateKeyExist(ALIAS)) {
                KeyStoreUtils.generateKeyPair(BaseContext.getBaseContext(), ALIAS, RSA_KEY_SIZE);
            }
            Key key = mode == Cipher.ENCRYPT_MODE ? KeyStoreUtils.getPublicKey(ALIAS, true)
                    : KeyStoreUtils.getPrivateKey(ALIAS, true);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException("Key store wrapping failed", e);
        }
    }
}
