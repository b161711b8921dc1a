package com.jalbebex.framework.service.security;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.jalbebex.framework.common.util.SDKSharedPreferenceHelper;

import java.io.File;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 *         This class will provide all the API to access secured data from genie
 *         continuum.
 * 
 */
public class SecurityService {
    /**
	 * Enum to store availabe algorithm with SDK
	 */
	public enum CipherMethod {
		/**
		 * This is the only value that encryptData and decryptData handle. Any value added here
		 * falls to their default branch, which throws NoSuchAlgorithmException.
		 */
		AES_KEY_ALGORITHM
	}

	/**
	 * Common tag for logging.
	 */
	private static final String TAG = SecurityService.class.getSimpleName();

	private Context mContext;

	/**
	 * 
	 * @param context
	 */
	public void initSecurityContext(final Context context) {
		mContext = context;
	}

	/**
	 * This API will encrypt the given data with the key stored for the alias.
	 * 
	 * @param plainData
	 *            data which need to encrypt.
	 * @param mehtod
	 *            cipher algorithm to use.
	 * @param alias
	 *            unique key value to encrypt data.
	 * @return encrypted data and IV, separated by '$'
	 */
	public String encryptData(String plainData, CipherMethod mehtod,
			String alias) throws NoSuchAlgorithmException, InvalidKeyException,
			IllegalBlockSizeException {
		String cipherData = null;
		// The key is created and stored the first time an alias is used, so encrypting under a new
		// alias never fails for lack of a key.
		byte[] rawKey = getKeyForAlias(alias);
		switch (mehtod) {
		case AES_KEY_ALGORITHM:

			try {
				Log.d(TAG, "+ encrypt Start:" + System.currentTimeMillis());
				SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				// No IV is passed, so the cipher picks a random one on each call. It has to be
				// read back and sent along with the ciphertext.
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
				// getBytes() here and new String(...) in decryptData both use the platform default
				// charset. Both sides must agree for text to round-trip.
				byte[] encryptedData = cipher.doFinal(plainData.getBytes());
				byte[] iv = cipher.getIV();
				String encodedIV = Base64.encodeToString(iv, Base64.DEFAULT);
				String encodedED = Base64.encodeToString(encryptedData,Base64.DEFAULT);
				// The output is "<Base64 ciphertext>$<Base64 IV>". '$' is not in the Base64
				// alphabet, so splitting on it in decryptData is unambiguous.
				cipherData = encodedED + "$" + encodedIV;
				Log.d(TAG, "- encrypt End:" + System.currentTimeMillis());
			} catch (NoSuchPaddingException ne) {
				ne.printStackTrace();
			} catch (BadPaddingException be) {
				be.printStackTrace();
			}
			// This is null when one of the padding exceptions above was caught.
			return cipherData;
		default:
			throw new NoSuchAlgorithmException(
					"Encryption algorithm is not supported");
		}
	}

	/**
	 * This API will decrypt the given data with the key stored for the alias.
	 * 
	 * @param cipherData
	 *            encrypted data and IV, separated by '$'.
	 * @param mehtod
	 *            cipher algorithm to use.
	 * @param alias
	 *            unique name to recover record.
	 * @return decrypted data
	 */
	public String decryptData(String cipherData, CipherMethod mehtod,
			String alias) throws NoSuchAlgorithmException,
			IllegalBlockSizeException, InvalidKeyException {
		String plainData = null;
		byte[] rawKey = getKeyForAlias(alias);
		switch (mehtod) {
		case AES_KEY_ALGORITHM:
			try {
				Log.d(TAG, "+ decrypt Start:" + System.currentTimeMillis());
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
				// The '$' is escaped because split takes a regex. Input without a '$' has no
				// second token and fails on the next line with ArrayIndexOutOfBoundsException.
				String[] cipherTokens = cipherData.split("\\$");
                byte[] iv = Base64.decode(cipherTokens[1], Base64.DEFAULT);
				byte[] cipherDecoded = Base64.decode(cipherTokens[0],Base64.DEFAULT);
				cipher.init(Cipher.DECRYPT_MODE, skeySpec,
						new IvParameterSpec(iv));
				// A wrong key usually shows up here as BadPaddingException. That exception is
				// caught below and leaves the result null.
				byte[] decryptedData = cipher.doFinal(cipherDecoded);
				plainData = new String(decryptedData);
				Log.d(TAG, "+ decrypt End:" + System.currentTimeMillis());
			} catch (NoSuchPaddingException ne) {
				ne.printStackTrace();
			} catch (BadPaddingException be) {
				be.printStackTrace();
			} catch (InvalidAlgorithmParameterException ee) {
				ee.printStackTrace();
			}

			return plainData;
		default:
			throw new NoSuchAlgorithmException(
					"Decryption algorithm is not supported");
		}

	}

	/**
	 * Get trusted CA Certificates..
	 */
	public String[] getTrustedCACertificates() {

		return new String[10];
	}

	/**
	 * This API will get the key which is needed by decrypt/encrypt for any
	 * algorithms, creating and storing a new one if none exists.
	 * 
	 * @param alias
	 *            unique value for given algorithm.
	 */
	public byte[] getKeyForAlias(String alias) {
		byte[] rawKey;
		if (SDKSharedPreferenceHelper.getInstance().getString(alias, null) == null) {
			Log.d(TAG, "+ alias key creation Start:" + System.currentTimeMillis());
			// 32 random bytes give an AES-256 key.
			rawKey = new SecureRandom().generateSeed(32);
			// The preferences hold only the output of SecurityWrapper.encrypt, never rawKey
			// itself.
			byte[] encryptedKey = SecurityWrapper.getsInstance().encrypt(rawKey);
			String encoded = Base64.encodeToString(encryptedKey,
					Base64.DEFAULT);
            SDKSharedPreferenceHelper.getInstance().putString(alias, encoded);
			Log.d(TAG, "- alias key creation End:" + System.currentTimeMillis());
		} else {
            String decoded = SDKSharedPreferenceHelper
                    .getInstance().getString(alias, null);
			byte[] encryptedKey = Base64.decode(decoded, Base64.DEFAULT);
			rawKey = SecurityWrapper.getsInstance().decrypt(
					encryptedKey);
		}
		return rawKey;
	}
	
	/**
	 * This API will delete the key for given alias name.
	 * @param alias name of key need to delete.
	 * @return operation acknowledgement
	 */
	public boolean deleteKeyForAlias(String alias) {
		// Storing null makes the next getKeyForAlias call create a fresh key, so data encrypted
		// under the old key can no longer be decrypted. The return value is always true.
		SDKSharedPreferenceHelper.getInstance().putString(alias, null);
		return true;
	}

	/**
	 * Placeholder for turning SDK level security logging on or off.
	 * 
	 * @param packagename
	 *            package for which SDK level logging need to enable.
	 */
	public void enableSecurityLogging(String packagename) {

	}

	/**
	 * This API will identify phone is already rooted or not.
	 * @return true is phone already rooted while no otherwise
	 */
	public boolean isPhoneRooted() {
		String buildTags = Build.TAGS;
		// Builds signed with test keys rather than release keys report "test-keys" in Build.TAGS.
		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		}
		final String[] paths = new String[] { "/system/app/Superuser.apk",
                "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su",
                "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su", "/su/bin/su" };
        // Any one of these su or Superuser paths counts as rooted, and the first one found returns
        // true.
        for (final String path : paths) {
            if (new File(path).exists()) { return true; }
        }
        return false;
	}
}
