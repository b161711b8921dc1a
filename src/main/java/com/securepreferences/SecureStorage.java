/*
 * Wraps a private SharedPreferences file so that each value is stored as a Base64 string encrypted
 * with one symmetric app key, while preference names are stored as given. On API 18 and later the
 * app key is randomly generated, wrapped with a key pair kept in AndroidKeyStore under one alias,
 * and saved in the same file. Below API 18, and when the constructor ends up with no key, a key
 * built from a fixed constant is used instead. On the first start where the key store is available
 * but no wrapped key is stored, every value is read with the fixed key, the file is wiped, and the
 * values are written back under the new key. Ints, longs, floats and booleans are stored as
 * encrypted text and parsed on read, so getAll returns them as strings.
 */
package com.securepreferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKey;

// all keys and values in preferences are encrypted with the same app key
public class SecureStorage
        implements SharedPreferences {

    /**
     * Name of the private backing file; data entries, the wrapped app key and the
     * used-secure-storage flag all live in this one file.
     */
    private static final String PREFERENCES_FILE_NAME = "app_secure_storage_config";

    /**
     * Value from which buildOldAppKey derives the fixed app key; the migration reads existing data
     * with the key built from it.
     */
    private static final String OLD_DEVICE_PREFERENCES_KEY = "secure_storage_config_key";

    /**
     * Size in bits passed to generateSecretKey whenever a new app key is made.
     */
    private static final int SECRET_KEY_SIZE = 256;

    private static final boolean DEBUG_ENABLED = false;

    /**
     * Created once by getInstance and kept for the life of the process together with the Context
     * it was built from.
     */
    private static SecureStorage sInstance = null;

    /**
     * Symmetric key read by every getter and Editor setter at call time; set by the constructor
     * path and replaced in initNewAppKey when the stored wrapped key cannot be unwrapped.
     */
    private SecretKey mAppKey;

    private Context mContext;

    private SharedPreferences mSharedPreferences;

    /**
     * Written through this class's Editor, so its stored value is encrypted with the app key;
     * Editor.clear keeps it, and initNewAppKey only wipes storage when no key pair is available
     * and this flag does not read as true.
     */
    public static final String PREFS_USED_SECURE_STORAGE =
            "SecureStorage_boolean_used_secure_storage";

    /**
     * Holds the app key wrapped with the key-store public key; written and read through the raw
     * preferences, skipped by getAll and the migration, and kept by Editor.clear.
     */
    private static final String PREFS_APP_KEY =
            "SecureStorage_String_app_key";

    /**
     * Alias of the AndroidKeyStore key pair that wraps and unwraps the app key.
     */
    private static final String MY_ALIAS =
            "myAppKeyAlias";

    /**
     * Key size passed when a new key pair is generated under MY_ALIAS.
     */
    private static final int RSA_KEY_SIZE = 2048;

    // Singleton
    public static synchronized SecureStorage getInstance(Context context) {
        // The method is synchronized, so two threads cannot build two instances; the context
        // passed on any later call is ignored.
        if (sInstance == null) {
            sInstance = new SecureStorage(context);
        }
        return sInstance;
    }

    private SecureStorage(Context context) {
        mContext = context;
        // MODE_PRIVATE restricts the backing file to this app.
        mSharedPreferences = mContext.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        // AndroidKeyStore key pairs need API 18 (JELLY_BEAN_MR2); older devices use only the fixed
        // key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // use new key store function

            if (hasAppKeyEntry()) {
                // when has app key entry in preferences, need to find key pair in AndroidKeyStore
                Log.d("SecureStorage", "Device already support AndroidKeyStore, app key entry exist");
                initNewAppKey();
                // initNewAppKey leaves mAppKey null when it returns early on a key-store read
                // failure, or when no key pair could be found or generated.
                if (mAppKey == null) {
                    // no key pair could be read or made: use the old app key, as below API 18
                    buildOldAppKey();
                }
            } else {
                // otherwise, should migrate old data
                Log.d("SecureStorage", "Device already support AndroidKeyStore, app key entry doesn't exist");
                // The fixed key must be in place before migrateOldDataIfNeeded, because its getAll
                // call decrypts the existing values with mAppKey.
                buildOldAppKey(); // need to use old app key to decrypt
                migrateOldDataIfNeeded();
            }
        } else {
            Log.d("SecureStorage", "Device doesn't support AndroidKeyStore, build secret key");
            buildOldAppKey();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initNewAppKey() {
        // try to get private key in android key store
        PrivateKey privateKey = null;
        // Set only for KeyStoreException and IOException; the other read failures leave privateKey
        // null and fall through to deleting and regenerating the key pair.
        boolean keyStoreReadFailed = false;
        try {
            privateKey = KeyStoreUtils.getPrivateKey(MY_ALIAS, true);
        } catch (KeyStoreException e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
            keyStoreReadFailed = true;
        } catch (CertificateException e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
        } catch (NoSuchAlgorithmException e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
            keyStoreReadFailed = true;
        } catch (UnrecoverableEntryException e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
        }
        // Returning here leaves mAppKey unchanged: null on the constructor path, or the fixed key
        // on the migration path.
        if (keyStoreReadFailed) {
            // keep the existing key pair and stored data
            return;
        }

        if (privateKey != null) {
            // found key pair, already generated
            Log.d("SecureStorage", "Found key pair in Android Key Store -> use it");
        } else {
            // not found key pair, need to generate one and delete the old entry
            Log.d("SecureStorage", "No key pair in Android Key Store -> generate a new pair");
            try {
                // delete old entry
                Log.d("SecureStorage", "Delete old entry");
                // Clears the alias first, so that generateKeyPair starts from an empty entry under
                // MY_ALIAS.
                KeyStoreUtils.deleteKeyPair(MY_ALIAS);
                // generate new key pair
                Log.d("SecureStorage", "Generating new key pair...");
                KeyPair kp = KeyStoreUtils.generateKeyPair(mContext, MY_ALIAS, RSA_KEY_SIZE);
                if (kp != null) {
                    Log.d("SecureStorage", "Generate key pair success");
                    privateKey = kp.getPrivate();
                } else {
                    Log.d("SecureStorage", "Generate key pair failed");
                }
            } catch (NoSuchProviderException e) {
                Log.e("SecureStorage", Log.getStackTraceString(e));
            } catch (InvalidAlgorithmParameterException e) {
                Log.e("SecureStorage", Log.getStackTraceString(e));
            } catch (NoSuchAlgorithmException e) {
                Log.e("SecureStorage", Log.getStackTraceString(e));
            } catch (Exception e) {
                Log.e("SecureStorage", Log.getStackTraceString(e));
            }
        }
        if (privateKey != null) {
            // has key pair
            if (hasAppKeyEntry()) {
                // load app key entry in preferences and try to decrypt
                String encryptedAppKeyBase64 = mSharedPreferences.getString(PREFS_APP_KEY, null);
                Log.d("SecureStorage", "Found app key in preferences");
                // A null result means the stored wrapped key could not be unwrapped with this
                // private key; the else branch then replaces the app key and drops all data.
                mAppKey = KeyStoreUtils.decryptSecretKeyFromBase64(privateKey, encryptedAppKeyBase64);
                if (mAppKey != null) {
                    Log.d("SecureStorage", "Decrypt app key success");
                    // decrypted the symmetric key
                } else {
                    Log.d("SecureStorage", "Decrypt app key failed, generate a new one...");
                    // clear stored data; the editor keeps the app key and used secure storage flag
                    SharedPreferences.Editor editor = this.edit();
                    editor.clear();
                    editor.apply();
                    // The new key must be assigned before putBoolean below, since the Editor reads
                    // mAppKey when each setter runs; the flag is then encrypted with the new key,
                    // replacing the copy kept by clear that was encrypted with the key that could
                    // not be recovered.
                    mAppKey = KeyStoreUtils.generateSecretKey(SECRET_KEY_SIZE);
                    Log.d("SecureStorage", "Generate new app key...DONE");
                    // store app key
                    storeAppKey(mAppKey);
                    // store used SecureStorage flag
                    editor.putBoolean(PREFS_USED_SECURE_STORAGE, true);
                    editor.apply();
                }
            } else {
                // no app key entry, generate one
                Log.d("SecureStorage", "App key doesn't exist, generate a new one...");
                // No wrapped key is stored yet, so a new app key is generated and wrapped with the
                // key pair just found or made.
                mAppKey = KeyStoreUtils.generateSecretKey(SECRET_KEY_SIZE);
                Log.d("SecureStorage", "Generate app key...DONE");
                // store app key
                storeAppKey(mAppKey);
            }
        } else {
            // can't generate key pair
            Log.d("SecureStorage", "Can't generate key pair in AndroidKeyStore");
            // The flag is decrypted with whatever mAppKey holds at this point; getBoolean returns
            // false for a missing entry or any thrown exception, so storage is cleared unless the
            // flag reads as true.
            boolean hasUsedSecureSettingStorage = getBoolean(PREFS_USED_SECURE_STORAGE, false);
            if (!hasUsedSecureSettingStorage) {
                Log.d("SecureStorage", "Clear previous settings...");
                // Uses this class's Editor, so the wrapped app key and flag strings are kept even
                // when everything else is wiped.
                SharedPreferences.Editor editor = this.edit();
                editor.clear();
                editor.apply();
            }
        }
    }

    private void buildOldAppKey() {
        // Replaces mAppKey with the key built from OLD_DEVICE_PREFERENCES_KEY; used below API 18,
        // as the fallback, and to read data before migration.
        mAppKey = KeyStoreUtils.buildSecretKey(OLD_DEVICE_PREFERENCES_KEY);
    }

    /**
     * Runs when the key store is available but no wrapped app key is stored: decrypts everything
     * with the fixed key, wipes the file, sets up the key-store app key, then re-encrypts the
     * saved values under it.
     */
    private void migrateOldDataIfNeeded() {
        // read old data and clear secure storage
        Map<String, ?> decryptedMap = getAll();

        // clear data
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (decryptedMap == null || decryptedMap.isEmpty()) {
            Log.d("SecureStorage", "No data in secure storage, don't need to migrate");
        } else {
            Log.d("SecureStorage", "Found old data in secure storage, migrate them before using key store");
            editor.clear();
            editor.apply();
        }

        // init new
        initNewAppKey();

        // migrate old data
        if (decryptedMap != null && !decryptedMap.isEmpty()) {
            Log.d("SecureStorage", "Migrating old data...");
            for (Map.Entry<String, ?> entry : decryptedMap.entrySet()) {
                String key = entry.getKey();
                if (key == null || key.equals(PREFS_APP_KEY)) {
                    continue;
                }
                try {
                    Object plainValue = entry.getValue();
                    // Sets from getAll are already decrypted string sets; each member is encrypted
                    // again with the current mAppKey.
                    if (plainValue instanceof Set) {
                        Set<String> encryptedValues = new HashSet<>();
                        for (Object value : (Set<?>) plainValue) {
                            encryptedValues.add(KeyStoreUtils.encryptToBase64(mAppKey, value.toString()));
                        }
                        editor.putStringSet(key, encryptedValues);
                    } else if (plainValue != null) {
                        // Other values come back from getAll() as plain strings, so they are stored the
                        // same way Editor.putInt and the other setters store them. For example, an
                        // int 5 becomes the encryption of "5", and getInt() parses it back to 5.
                        editor.putString(key, KeyStoreUtils.encryptToBase64(mAppKey, plainValue.toString()));
                    }
                } catch (Exception e) {
                    // A value that fails to re-encrypt is logged and dropped, since the file was
                    // already cleared before the loop.
                    Log.e("SecureStorage", Log.getStackTraceString(e));
                }
            }
            editor.apply();
            Log.d("SecureStorage", "Migrating old data...DONE");
        }
    }

    /**
     * An empty string is treated the same as a missing entry.
     */
    private boolean hasAppKeyEntry() {
        String encryptedAppKeyBase64 = mSharedPreferences.getString(PREFS_APP_KEY, null);
        if (encryptedAppKeyBase64 == null || encryptedAppKeyBase64.isEmpty()) {
            return false;
        }
        return true;
    }

    private void clearAppKeyEntry() {
        SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();
        sharedPreferencesEditor.remove(PREFS_APP_KEY);
        sharedPreferencesEditor.apply();
    }

    // store the app key encrypted with the key store public key
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void storeAppKey(SecretKey appKey) {
        // Only the MY_ALIAS public key is needed to wrap; the result goes through the raw editor,
        // so it is not itself encrypted with the app key.
        PublicKey publicKey = null;
        try {
            publicKey = KeyStoreUtils.getPublicKey(MY_ALIAS, true);
        } catch (KeyStoreException e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
        } catch (CertificateException e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
        } catch (NoSuchAlgorithmException e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
        } catch (UnrecoverableEntryException e) {
            Log.e("SecureStorage", Log.getStackTraceString(e));
        }

        // When the public key cannot be read, nothing is stored, so the next start finds no app
        // key entry and takes the migration path.
        if (publicKey != null) {
            String encryptedAppKeyBase64 = KeyStoreUtils.encryptSecretKeyToBase64(publicKey, appKey);
            SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();
            sharedPreferencesEditor.putString(PREFS_APP_KEY, encryptedAppKeyBase64);
            sharedPreferencesEditor.apply();
        } else {
            Log.d("SecureStorage", "Store app key failed, no public key");
        }
    }

    @Override
    public Map<String, ?> getAll() {
        // Raw map: each value is a ciphertext string or a set of ciphertext strings.
        Map<String, ?> encryptedMap = mSharedPreferences.getAll();
        // Every value except a string set is returned as a String, including ones written with
        // putInt, putLong, putFloat or putBoolean.
        Map<String, Object> decryptedMap = new HashMap<>(encryptedMap.size());
        for (Map.Entry<String, ?> entry : encryptedMap.entrySet()) {
            String key = entry.getKey();
            if (key == null || key.equals(PREFS_APP_KEY)) {
                continue;
            }
            try {
                Object cipherValue = entry.getValue();
                if (cipherValue instanceof Set) {
                    // getStringSet reads the entry again and decrypts each member on its own.
                    decryptedMap.put(key, getStringSet(key, null));
                } else if (cipherValue != null) {
                    decryptedMap.put(key, KeyStoreUtils.decryptFromBase64(mAppKey, cipherValue.toString()));
                }
            } catch (Exception e) {
                Log.e("SecureStorage", Log.getStackTraceString(e));
                // we can't ensure data is encrypted in some situation, so when exception occurred, simply return encrypted data
                Object rawValue = entry.getValue();
                decryptedMap.put(key, rawValue instanceof Set ? rawValue : rawValue.toString());
            }
        }
        return decryptedMap;
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Only a missing entry yields the default; a stored value is returned just as
        // decryptFromBase64 gives it, with no fallback.
        String encryptedBase64Value = mSharedPreferences.getString(key, null);
        String decryptedValue;
        if (encryptedBase64Value != null) {
            decryptedValue = KeyStoreUtils.decryptFromBase64(mAppKey, encryptedBase64Value);
        } else {
            decryptedValue = defaultValue;
        }
        return decryptedValue;
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        Set<String> decryptedSet = defaultValues;
        Set<String> encryptedSet = mSharedPreferences.getStringSet(key, null);
        // Builds a new set of plaintexts, so changing it does not touch stored data; with no
        // entry, defaultValues itself is returned.
        if (encryptedSet != null) {
            decryptedSet = new HashSet<>(encryptedSet.size());
            for (String encryptedValue : encryptedSet) {
                decryptedSet.add(KeyStoreUtils.decryptFromBase64(mAppKey, encryptedValue));
            }
        }
        return decryptedSet;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        int decryptedValue = defaultValue;
        String encryptedBase64Value = mSharedPreferences.getString(key, null);
        if (encryptedBase64Value != null) {
            try {
                // Any failure, in decryption or in parsing a plaintext such as "abc" or
                // "3000000000", returns defaultValue.
                decryptedValue = Integer.parseInt(KeyStoreUtils.decryptFromBase64(mAppKey, encryptedBase64Value));
            } catch (Exception exception) {
                decryptedValue = defaultValue;
            }
        }
        return decryptedValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        long decryptedValue = defaultValue;
        String encryptedBase64Value = mSharedPreferences.getString(key, null);
        if (encryptedBase64Value != null) {
            try {
                // Same rule as getInt: missing entry, failed decryption or non-numeric text all
                // give defaultValue.
                decryptedValue = Long.parseLong(KeyStoreUtils.decryptFromBase64(mAppKey, encryptedBase64Value));
            } catch (Exception exception) {
                decryptedValue = defaultValue;
            }
        }
        return decryptedValue;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        float decryptedValue = defaultValue;
        String encryptedBase64Value = mSharedPreferences.getString(key, null);
        if (encryptedBase64Value != null) {
            try {
                // putFloat writes Float.toString, for example "1.5", which parseFloat reads back
                // as the same float.
                decryptedValue = Float.parseFloat(KeyStoreUtils.decryptFromBase64(mAppKey, encryptedBase64Value));
            } catch (Exception exception) {
                decryptedValue = defaultValue;
            }
        }
        return decryptedValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean decryptValue = defaultValue;
        String encryptedBase64Value = mSharedPreferences.getString(key, null);
        if (encryptedBase64Value != null) {
            try {
                // parseBoolean never throws: any text other than "true", in any letter case, gives
                // false, so the default is used only for a missing entry or a decryption
                // exception.
                decryptValue = Boolean.parseBoolean(KeyStoreUtils.decryptFromBase64(mAppKey, encryptedBase64Value));
            } catch (Exception exception) {
                decryptValue = defaultValue;
            }
        }
        return decryptValue;
    }

    @Override
    public boolean contains(String key) {
        // Names are stored unencrypted, so a direct lookup works; it also reports true for the
        // wrapped app key entry.
        return mSharedPreferences.contains(key);
    }

    @Override
    public Editor edit() {
        // Each call gives an independent editor over a fresh raw editor; nothing is written until
        // commit or apply.
        return new Editor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        mSharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    /**
     * Provides an Editor for storing key-value pairs in the preferences file.
     */
    public class Editor
            implements SharedPreferences.Editor {

        /**
         * Raw editor that receives values already encrypted by the setters below.
         */
        private SharedPreferences.Editor mEditor;

        private Editor() {
            mEditor = mSharedPreferences.edit();
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            // Encrypts with mAppKey as it stands when this setter runs, not when the editor was
            // created.
            String encryptedBase64Value = KeyStoreUtils.encryptToBase64(mAppKey, value);
            mEditor.putString(key, encryptedBase64Value);
            return this;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            // values must not be null, as its size is read first; each member is encrypted
            // separately.
            Set<String> encryptedValues = new HashSet<>(values.size());
            for (String value : values) {
                encryptedValues.add(KeyStoreUtils.encryptToBase64(mAppKey, value));
            }
            mEditor.putStringSet(key, encryptedValues);
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            // Stored as a string, which is why getInt reads it with getString; for example 42
            // becomes the encryption of "42".
            String encryptedBase64Value = KeyStoreUtils.encryptToBase64(mAppKey, Integer.toString(value));
            mEditor.putString(key, encryptedBase64Value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            String encryptedBase64Value = KeyStoreUtils.encryptToBase64(mAppKey, Long.toString(value));
            mEditor.putString(key, encryptedBase64Value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            String encryptedBase64Value = KeyStoreUtils.encryptToBase64(mAppKey, Float.toString(value));
            mEditor.putString(key, encryptedBase64Value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            String encryptedBase64Value = KeyStoreUtils.encryptToBase64(mAppKey, Boolean.toString(value));
            mEditor.putString(key, encryptedBase64Value);
            return this;
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            // Names are not encrypted, so removal goes straight to the raw editor.
            mEditor.remove(key);
            return this;
        }

        /**
         * {@inheritDoc}
         * <p>
         * <b>NOTE</b>: Secure App key must not be removed.
         * </p>
         */
        @Override
        public SharedPreferences.Editor clear() {
            // The raw strings are read before clearing so they can be put back unchanged; without
            // this, the next start would find no app key entry and take the migration path.
            String encryptedAppKeyBase64 = mSharedPreferences.getString(PREFS_APP_KEY, null);
            String usedSecureStorage = mSharedPreferences.getString(SecureStorage.PREFS_USED_SECURE_STORAGE, null);
            mEditor.clear();
            if (encryptedAppKeyBase64 != null) {
                mEditor.putString(PREFS_APP_KEY, encryptedAppKeyBase64);
            }
            if (usedSecureStorage != null) {
                mEditor.putString(SecureStorage.PREFS_USED_SECURE_STORAGE, usedSecureStorage);
            }
            return this;
        }

        @Override
        public boolean commit() {
            // Returns the raw editor's result, so false means the disk write failed.
            return mEditor.commit();
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void apply() {
            // apply exists from API 9 (GINGERBREAD); older devices fall back to a blocking commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mEditor.apply();
            } else {
                this.commit();
            }
        }
    }
}
