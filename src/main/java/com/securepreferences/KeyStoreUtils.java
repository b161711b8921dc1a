/*
 * Wraps Android Key Store and JCA calls so that an RSA key pair, kept in the AndroidKeyStore under
 * an alias, can protect an AES secret key, and that AES key can encrypt strings as Base64 text.
 * generateKeyPair creates the pair, and getPublicKey and getPrivateKey read it back.
 * generateSecretKey or buildSecretKey produce the AES key. encryptSecretKeyToBase64 and
 * decryptSecretKeyFromBase64 wrap and unwrap that key, and encryptToBase64 and decryptFromBase64
 * use it on text. No state is shared beyond constants: each key store method loads its own
 * KeyStore instance. Most failures are logged and turned into null or false instead of being
 * thrown.
 */
package com.securepreferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;
import android.util.Log;

import com.jalbebex.tls.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KeyStoreUtils {
    /**
     * Log tag passed to every log call in this class.
     */
    public static final String TAG = "SecureStorage";
    private static final boolean DEBUG_ENABLED = false;
    /**
     * Used both as the KeyStore type and as the KeyPairGenerator provider name, so keys are
     * created and read in the same platform store.
     */
    private static final String KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore";
    public static final String SIGNATURE_SHA512_WITH_RSA = "SHA512withRSA";
    public static final String SIGNATURE_SHA256_WITH_RSA = "SHA256withRSA";
    public static final String TYPE_RSA = "RSA";
    public static final String TYPE_AES = "AES";

    /**
     * Creates an RSA public private key pair for the given alias and stores it in the Android Key Store.
     * If generation fails, the old entry of this alias is deleted and generation is retried once.
     */
    @TargetApi(18)
    public static KeyPair generateKeyPair(Context context, String keystoreAlias, int keyStoreKeySize)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {

        // The certificate is valid from the moment of the call until the same instant 25 years
        // later.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 25);

        // The subject is built as "CN=<alias>, OU=<package name>"; for example, alias "k1" in
        // package "a.b" gives "CN=k1, OU=a.b". The serial number is 1 for every pair generated
        // here.
        AlgorithmParameterSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(keystoreAlias)
                .setSubject(new X500Principal(String.format("CN=%s, OU=%s",
                        keystoreAlias,
                        context.getPackageName())))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(
                TYPE_RSA,
                KEYSTORE_PROVIDER_ANDROID_KEYSTORE);

        // initialize must run before generateKeyPair. The same initialized generator is reused for
        // the retry below.
        kpGenerator.initialize(spec);
        KeyPair kp;
        // On failure, any existing entry under this alias is deleted and generation is tried once
        // more. An exception from that second attempt is not caught and reaches the caller.
        try {
            kp = kpGenerator.generateKeyPair();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            Log.d(TAG, "Generate key pair failed, delete old key and regenerate a new one");
            deleteKeyPair(keystoreAlias);
            Log.d(TAG, "Retry to generate key pair");
            kp = kpGenerator.generateKeyPair();
            Log.d(TAG, "Retry to generate key pair DONE");
        }
        return kp;
    }

    /**
     * Delete public private key pair of this alias
     */
    @TargetApi(18)
    public static void deleteKeyPair(String alias) {
        // Every failure is only logged, so the caller cannot tell whether the entry was removed or
        // never existed.
        try {
            KeyStore ks = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            // The AndroidKeyStore must be loaded, with null parameters, before any entry can be
            // read or deleted.
            ks.load(null);
            ks.deleteEntry(alias);
        } catch (KeyStoreException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        } catch (CertificateException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        } catch (NoSuchAlgorithmException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Derives an AES key from the SHA-256 hash of the given string.
     */
    public static SecretKey buildSecretKey(String key) {
        SecretKey secretKey = null;
        try {
            // SHA-256 always yields 32 bytes, so any string gives a 256-bit AES key. For example,
            // "abc" gives 32 digest bytes and an AES-256 key. The same string always produces the
            // same key.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // A null key throws NullPointerException here, which is not caught.
            byte[] encryptKey = digest.digest(key.getBytes("UTF-8"));
            secretKey = new SecretKeySpec(encryptKey, KeyStoreUtils.TYPE_AES);
        } catch (NoSuchAlgorithmException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        } catch (UnsupportedEncodingException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        }
        return secretKey;
    }

    /**
     * Creates a random AES key of secretKeySize bits using a fresh SecureRandom. A size AES
     * rejects, such as 100, makes init throw; the exception is caught and null is returned.
     */
    public static SecretKey generateSecretKey(int secretKeySize) {

        SecretKey secretKey = null;
        try {
            SecureRandom sr = new SecureRandom();
            KeyGenerator kg = KeyGenerator.getInstance(KeyStoreUtils.TYPE_AES);
            kg.init(secretKeySize, sr);
            secretKey = kg.generateKey();
        } catch (Exception e) {
            Log.e(TAG, "AES secret key spec error");
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return secretKey;
    }

    @TargetApi(18)
    public static boolean doesPrivateKeyExist(String alias) {
        // Any non-null entry counts as present, whatever its type. Because every listed exception
        // also leaves false, false means either absent or unreadable.
        boolean keyExist = false;
        try {
            KeyStore ks = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            ks.load(null);
            // Entries in the Android Key Store are read with a null protection parameter, meaning
            // no password.
            KeyStore.Entry entry = ks.getEntry(alias, null);
            if (entry != null) {
                keyExist = true;
            } else {
                Log.d(TAG, "No key found in key store");
            }
        } catch (KeyStoreException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        } catch (NoSuchAlgorithmException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        } catch (CertificateException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        } catch (UnrecoverableEntryException e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        }

        return keyExist;
    }

    /**
     * Reads the public key of this alias. When retry is set, an InvalidKeyException
     * leads to one more attempt without retry.
     */
    @TargetApi(18)
    public static PublicKey getPublicKey(String alias, boolean retry) throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableEntryException {
        PublicKey publicKey = null;
        KeyStore ks = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
        // Failures while loading the store happen outside the try block, so they propagate
        // directly and skip the retry logic.
        ks.load(null);
        try {
            // The cast assumes a private key entry. Any other entry type raises
            // ClassCastException, which is not an InvalidKeyException and is therefore rethrown.
            KeyStore.Entry entry = ks.getEntry(alias, null);
            if (entry != null) {
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
            } else {
                Log.d(TAG, "No public key found!");
            }
        } catch (Exception e) {
            // With retry false, every exception is rethrown. The recursive call passes false, so
            // there are at most two attempts.
            if (!retry) {
                throw e;
            }

            if (e instanceof InvalidKeyException) {
                Log.e(TAG, Log.getStackTraceString(e));
                publicKey = getPublicKey(alias, false);
            } else {
                throw e;
            }

        }
        // Null when the alias has no entry.
        return publicKey;
    }

    /**
     * Reads the private key of this alias. When retry is set, an InvalidKeyException
     * leads to one more attempt without retry.
     */
    @TargetApi(18)
    public static PrivateKey getPrivateKey(String alias, boolean retry) throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableEntryException {

        PrivateKey privateKey = null;
        KeyStore ks = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
        ks.load(null);
        // Follows the same steps as getPublicKey: a missing alias gives null, and only an
        // InvalidKeyException under retry leads to a second attempt, made with retry false.
        try {
            KeyStore.Entry entry = ks.getEntry(alias, null);
            if (entry != null) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
            } else {
                Log.d(KeyStoreUtils.TAG, "No private key found!");
            }
        } catch (Exception e) {
            if (!retry) {
                throw e;
            }
            if (e instanceof InvalidKeyException) {
                Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
                privateKey = getPrivateKey(alias, false);
            } else {
                throw e;
            }
        }
        return privateKey;
    }

    /**
     * Encrypts the AES secret key with the RSA public key and converts it to a base 64 string.
     *
     * @param publicKey is RSA public key.
     * @param aesKey    is secure key by AES algorithm.
     * @return base 64 string of the encrypted key, or null on failure.
     */
    public static String encryptSecretKeyToBase64(PublicKey publicKey, SecretKey aesKey) {
        String encryptedKey = null;
        try {
            // PKCS#1 v1.5 padding limits the input to the modulus length minus 11 bytes, so a
            // 32-byte AES key fits a 2048-bit RSA key (maximum 245 bytes). The output is as long
            // as the modulus: 256 bytes become 344 Base64 characters, which DEFAULT splits into
            // lines.
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedKey = Base64.encodeToString(cipher.doFinal(aesKey.getEncoded()), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        }
        return encryptedKey;
    }

    /**
     * Decrypts encrypted secret key bytes from the base 64 string to raw secret key by private key.
     *
     * @param privateKey         the RSA private key
     * @param base64EncryptedKey base 64 string of the encrypted AES secret key.
     * @return SecretKey, or null on failure.
     */
    public static SecretKey decryptSecretKeyFromBase64(PrivateKey privateKey, String base64EncryptedKey) {
        SecretKey plainAesKey = null;
        // Decoding happens before the try block, so malformed Base64 throws
        // IllegalArgumentException to the caller instead of returning null.
        byte[] encryptedKeyBytes = Base64.decode(base64EncryptedKey, Base64.DEFAULT);

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] decryptedBytes = cipher.doFinal(encryptedKeyBytes);
            // The decrypted bytes become the key unchanged, so their length sets the AES key size;
            // 32 bytes give AES-256.
            plainAesKey = new SecretKeySpec(decryptedBytes, KeyStoreUtils.TYPE_AES);

        } catch (Exception e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        }
        return plainAesKey;
    }

    public static String encryptToBase64(SecretKey secretKey, String plainText) {
        String base64CipherText = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is the string from Utils.iv() encoded with the default charset.
            // decryptFromBase64 builds it the same way, so both calls must get the same bytes.
            // AES/CBC needs exactly 16 IV bytes; any other length makes init throw, and null is
            // returned.
            AlgorithmParameterSpec iv = new IvParameterSpec(Utils.iv().getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // PKCS5 padding rounds the UTF-8 bytes up to the next multiple of 16. For example,
            // "hello" is 5 bytes, which become 16 cipher bytes and then 24 Base64 characters plus
            // a trailing newline.
            base64CipherText = Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        }

        return base64CipherText;
    }

    public static String decryptFromBase64(SecretKey secretKey, String base64CipherText) {
        String plainText = null;

        // As in decryptSecretKeyFromBase64, invalid Base64 throws here, outside the try block,
        // rather than yielding null.
        byte[] encryptedBytes = Base64.decode(base64CipherText, Base64.DEFAULT);

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            AlgorithmParameterSpec iv = new IvParameterSpec(Utils.iv().getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // A BadPaddingException, which a wrong key or IV commonly causes, is caught, and the
            // method returns null.
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            plainText = new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            Log.e(KeyStoreUtils.TAG, Log.getStackTraceString(e));
        }

        return plainText;
    }

    /**
     * Logs the name of each installed JCA provider, followed by the algorithm of each service it
     * offers. It only reads the provider list.
     */
    public static void dumpAllProviders() {
        Log.d(TAG, "Start dump all providers");
        final Provider[] providers = Security.getProviders();
        for (Provider p : providers) {
            Log.i(TAG, "provider: " + p.getName());
            final Set<Provider.Service> services = p.getServices();
            for (Provider.Service service : services) {
                Log.i(TAG, "  algorithm: " + service.getAlgorithm());
            }
        }
        Log.d(TAG, "End dump all providers");
    }

}
