/*
 * Process-wide singleton that wraps the Nest SDK's NestAPI. It forwards config, token auth, token
 * revocation and the auth-flow launch straight to the SDK, and adapts each NestPluginListener type
 * to the matching SDK listener. Every add*Listener call wraps the caller's listener in a fresh SDK
 * listener, records wrapper to caller in mListenerMap, then registers the wrapper. On an update
 * the wrapper looks itself up in that map and forwards, so removing the entry silences it. Auth
 * and revoke callbacks are held in single fields rather than in the map, so each new call replaces
 * the previous one.
 */
package com.jalbebex.framework.service.Plugins.ThirdParty.Nest;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jalbebex.framework.common.BaseContext;
import com.nestlabs.sdk.Callback;
import com.nestlabs.sdk.Camera;
import com.nestlabs.sdk.CameraSetter;
import com.nestlabs.sdk.DeviceUpdate;
import com.nestlabs.sdk.GlobalUpdate;
import com.nestlabs.sdk.Metadata;
import com.nestlabs.sdk.NestAPI;
import com.nestlabs.sdk.NestConfig;
import com.nestlabs.sdk.NestException;
import com.nestlabs.sdk.NestListener;
import com.nestlabs.sdk.NestToken;
import com.nestlabs.sdk.SmokeCOAlarm;
import com.nestlabs.sdk.Structure;
import com.nestlabs.sdk.StructureSetter;
import com.nestlabs.sdk.Thermostat;
import com.nestlabs.sdk.ThermostatSetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NestPluginManager {

    private static final String TAG = NestPluginManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and never reset, so the SDK setup in the constructor runs at
     * most once per loaded class.
     */
    private static NestPluginManager sInstance = null;

    /**
     * Setter objects of the one NestAPI instance, captured at construction and exposed unchanged.
     */
    public final ThermostatSetter thermostats;
    public final StructureSetter structures;
    public final CameraSetter cameras;

    private NestAPI mNestApi;

    /**
     * Keyed by the SDK-side wrapper and valued by the caller's listener. Each wrapper finds its
     * target by looking up itself, and removeListener reverses the lookup through getKeyFromValue.
     * Auth listeners never enter this map.
     */
    private Map<NestListener, NestPluginListener> mListenerMap = new HashMap<>();

    /**
     * mAuthListener holds the caller's listener and mNestAuthListener the SDK wrapper built in
     * authWithToken; only one pair is held at a time.
     */
    private NestPluginListener.AuthListener mAuthListener;
    private NestListener.AuthListener mNestAuthListener;

    /**
     * Read when the SDK answers, not when revokeToken is called, so a second revoke issued before
     * the first answers sends both results to the newer callback.
     */
    private RevokeCallback mRevokeCallback;

    /**
     * Synchronized so that two threads calling at once cannot build two instances and run the SDK
     * setup twice.
     */
    public static synchronized NestPluginManager getInstance() {
        if (sInstance == null) {
            sInstance = new NestPluginManager();
        }
        return sInstance;
    }

    private NestPluginManager() {

        // The Android context is handed to the SDK before NestAPI.getInstance is reached, and the
        // three setter fields are then copied from that same instance.
        NestAPI.setAndroidContext(BaseContext.getBaseContext());
        mNestApi = NestAPI.getInstance();
        thermostats = mNestApi.thermostats;
        structures = mNestApi.structures;
        cameras = mNestApi.cameras;

    }

    //======== Start Auth Client

    /**
     * Sets the client id, client secret and redirect url used by the auth flow.
     *
     * @param clientId     -- client id to initate the auth flow
     * @param clientSecret -- client secret to initiate the auth flow
     * @param redirectUrl  -- redirect url to begin the auth flow
     */
    public void setConfig(String clientId, String clientSecret, String redirectUrl) {
        mNestApi.setConfig(clientId, clientSecret, redirectUrl);
    }

    /**
     * It returns the instance of the auth client config
     *
     * @return instance of the NestConfig
     */
    public NestConfig getConfig() {
        return mNestApi.getConfig();
    }

    /**
     * clears the client id, client secret, redirect url
     */
    public void clearConfig() {
        mNestApi.clearConfig();
    }

    //====================== END Auth Client

    // ==================== START Nest Api Manager

    /**
     * Authenticates directly with the given access token.
     *
     * @param accessToken  Nest Access Token
     * @param authListener Listener for authentication
     */
    public void authWithToken(@NonNull NestToken accessToken, NestPluginListener.AuthListener authListener) {
        // Unwraps the token string and then takes the same path as the String overload.
        authWithToken(accessToken.getToken(), authListener);
    }

    /**
     * Authenticates directly with the given token.
     *
     * @param token        access token
     * @param authListener Listener for authentication
     */
    public void authWithToken(@NonNull String token, NestPluginListener.AuthListener authListener) {

        // The wrappers read mAuthListener at callback time, so any wrapper built by an earlier
        // call also forwards to this listener from now on.
        mAuthListener = authListener;

        // A new wrapper is built on every call. Each callback checks mAuthListener for null, so
        // after clearAuthListener or removeListener it only logs.
        mNestAuthListener = new NestListener.AuthListener() {
            @Override
            public void onAuthSuccess() {
                Log.v(TAG, "Authentication success");
                if (mAuthListener != null) {
                    mAuthListener.onAuthSuccess();
                } else {
                    Log.e(TAG, "mAuthListener is " + mAuthListener);
                }
            }

            @Override
            public void onAuthFailure(NestException exception) {
                Log.e(TAG, "Authentication failure ");
                // The failure is logged and printed before forwarding, so it shows up even when no
                // listener is set.
                exception.printStackTrace();
                if (mAuthListener != null) {
                    mAuthListener.onAuthFailure(exception);
                } else {
                    Log.e(TAG, "mAuthListener is " + mAuthListener);
                }
            }

            @Override
            public void onAuthRevoked() {
                Log.e(TAG, "Authentication revoked");
                if (mAuthListener != null) {
                    mAuthListener.onAuthRevoked();
                } else {
                    Log.e(TAG, "mAuthListener is " + mAuthListener);
                }
            }
        };


        // The result arrives later through mNestAuthListener's callbacks, not as a return value.
        mNestApi.authWithToken(token, mNestAuthListener);

    }


    /**
     * Get a NestToken from the Intent
     *
     * @param data Intent
     * @return NestToken
     */
    public static NestToken getAccessTokenFromIntent(Intent data) {
        // Static pass-through to the SDK, so reading a token does not create the singleton.
        return NestAPI.getAccessTokenFromIntent(data);
    }

    /**
     * To revoke a token
     *
     * @param token         Token you want to revoke
     * @param revokeCallback callback to listen failure or success
     */
    public void revokeToken(NestToken token, @NonNull RevokeCallback revokeCallback) {
        // Stored before the request is issued, so the field is set by the time the SDK can answer.
        mRevokeCallback = revokeCallback;
        mNestApi.revokeToken(token, new Callback() {
            @Override
            public void onSuccess() {
                Log.v(TAG, "OnSuccess RevokeCallback");
                if (mRevokeCallback != null) {
                    mRevokeCallback.onSuccess();
                } else {
                    Log.e(TAG, "RevokeCallback is " + mRevokeCallback);
                }
            }

            @Override
            public void onFailure(NestException exception) {
                Log.e(TAG, "Failure " + exception.getMessage());
                if (mRevokeCallback != null) {
                    mRevokeCallback.onFailure(exception);
                } else {
                    Log.e(TAG, "RevokeCallback is " + mRevokeCallback);
                }
            }
        });
    }

    /**
     * Global Listeners
     */
    public void addGlobalListener(NestPluginListener.GlobalListener globalListener) {

        NestListener.GlobalListener nestGlobalListener = new NestListener.GlobalListener() {
            @Override
            public void onUpdate(@NonNull GlobalUpdate globalUpdate) {
                Log.v(TAG, "+ onUpdate - GlobalUpdate");
                // The wrapper uses itself as the key. Once removeListener or removeAllListeners
                // drops the entry, the lookup returns null and updates are only logged. The cast
                // holds because only a GlobalListener is ever stored for this key.
                NestPluginListener.GlobalListener mGlobalUpdateListener = (NestPluginListener.GlobalListener) mListenerMap.get(this);
                if (mGlobalUpdateListener != null) {
                    mGlobalUpdateListener.onUpdate(globalUpdate);
                } else {
                    Log.e(TAG, "globalListener is " + mGlobalUpdateListener);
                }
            }
        };

        // The entry is added before SDK registration, so the wrapper can resolve its target from
        // the very first update.
        mListenerMap.put(nestGlobalListener, globalListener);
        mNestApi.addGlobalListener(nestGlobalListener);

    }

    /**
     * Device Listeners
     */
    public void addDeviceListener(NestPluginListener.DeviceListener deviceListener) {

        NestListener.DeviceListener nestDeviceListener = new NestListener.DeviceListener() {
            @Override
            public void onUpdate(@NonNull DeviceUpdate deviceUpdate) {
                Log.v(TAG, "+ onUpdate - DeviceListener");

                // Same self-lookup as the global wrapper; this key was only ever stored with a
                // DeviceListener value.
                NestPluginListener.DeviceListener mDeviceUpdateListener = (NestPluginListener.DeviceListener) mListenerMap.get(this);

                if (mDeviceUpdateListener != null) {
                    mDeviceUpdateListener.onUpdate(deviceUpdate);
                } else {
                    Log.e(TAG, "deviceListener is " + mDeviceUpdateListener);
                }
            }
        };

        // Adding the same caller listener twice creates two wrappers and two map entries, and each
        // needs its own removeListener call.
        mListenerMap.put(nestDeviceListener, deviceListener);
        mNestApi.addDeviceListener(nestDeviceListener);
    }


    /**
     * Thermostat Listeners
     */
    public void addThermostatListener(NestPluginListener.ThermostatListener thermostatListener) {

        NestListener.ThermostatListener nestThermostatListener = new NestListener.ThermostatListener() {
            @Override
            public void onUpdate(@NonNull ArrayList<Thermostat> arrayList) {
                Log.v(TAG, "+ onUpdate - ThermostatListener");
                // A null result here means the entry was removed while the SDK still held this
                // wrapper.
                NestPluginListener.ThermostatListener mThermostatListener = (NestPluginListener.ThermostatListener) mListenerMap.get(this);
                if (mThermostatListener != null) {
                    mThermostatListener.onUpdate(arrayList);
                } else {
                    Log.e(TAG, "thermostatListener is " + mThermostatListener);
                }
            }
        };

        mListenerMap.put(nestThermostatListener, thermostatListener);
        mNestApi.addThermostatListener(nestThermostatListener);

    }

    /**
     * Camera Listeners
     */

    public void addCameraListener(NestPluginListener.CameraListener cameraListener) {

        NestListener.CameraListener nestCameraListener = new NestListener.CameraListener() {
            @Override
            public void onUpdate(@NonNull ArrayList<Camera> arrayList) {
                Log.v(TAG, "+ onUpdate - CameraListener");
                // Same self-lookup and cast pattern as the other wrappers, keyed by this camera
                // wrapper.
                NestPluginListener.CameraListener mCameraListener = (NestPluginListener.CameraListener) mListenerMap.get(this);
                if (mCameraListener != null) {
                    mCameraListener.onUpdate(arrayList);
                } else {
                    Log.e(TAG, "cameraListener is " + mCameraListener);
                }
            }
        };

        mListenerMap.put(nestCameraListener, cameraListener);
        mNestApi.addCameraListener(nestCameraListener);

    }

    /**
     * Structure Listeners
     */

    public void addStructureListener(NestPluginListener.StructureListener structureListener) {

        NestListener.StructureListener nestStructureListener = new NestListener.StructureListener() {
            @Override
            public void onUpdate(@NonNull ArrayList<Structure> arrayList) {
                Log.v(TAG, "+ onUpdate - StructureListener");
                // The cast matches the StructureListener value stored for this wrapper at
                // registration.
                NestPluginListener.StructureListener mNestPluginStrLt = (NestPluginListener.StructureListener) mListenerMap.get(this);
                if (mNestPluginStrLt != null) {
                    mNestPluginStrLt.onUpdate(arrayList);
                } else {
                    Log.e(TAG, "structureListener is " + mNestPluginStrLt);
                }
            }
        };

        mListenerMap.put(nestStructureListener, structureListener);
        mNestApi.addStructureListener(nestStructureListener);
    }

    /**
     * SmokeCOAlarm Listeners
     */
    public void addSmokeCOAlarmListener(NestPluginListener.SmokeCOAlarmListener smokeCOAlarmListener) {

        NestListener.SmokeCOAlarmListener nestSmokeCOAlarmListener = new NestListener.SmokeCOAlarmListener() {
            @Override
            public void onUpdate(@NonNull ArrayList<SmokeCOAlarm> arrayList) {
                Log.v(TAG, "+ onUpdate - SmokeCOAlarmListener");
                // Forwards only while this wrapper's entry is still in mListenerMap.
                NestPluginListener.SmokeCOAlarmListener mNestNestPluginSmokeCOAlarmLtr = (NestPluginListener.SmokeCOAlarmListener) mListenerMap.get(this);
                if (mNestNestPluginSmokeCOAlarmLtr != null) {
                    mNestNestPluginSmokeCOAlarmLtr.onUpdate(arrayList);
                } else {
                    Log.e(TAG, "smokeCOAlarmListener is " + mNestNestPluginSmokeCOAlarmLtr);
                }
            }
        };

        mListenerMap.put(nestSmokeCOAlarmListener, smokeCOAlarmListener);
        mNestApi.addSmokeCOAlarmListener(nestSmokeCOAlarmListener);
    }

    /**
     * Metadata Listeners
     */
    public void addMetadataListener(NestPluginListener.MetadataListener metadataListener) {

        NestListener.MetadataListener nestPluginMetadataListener = new NestListener.MetadataListener() {
            @Override
            public void onUpdate(@NonNull Metadata metadata) {
                Log.v(TAG, "+ onUpdate - MetadataListener");
                // Same self-lookup as the other wrappers; a missing entry leads only to a log
                // line.
                NestPluginListener.MetadataListener mNestNestPluginMetadataListener = (NestPluginListener.MetadataListener) mListenerMap.get(this);

                if (mNestNestPluginMetadataListener != null) {
                    mNestNestPluginMetadataListener.onUpdate(metadata);
                } else {
                    Log.e(TAG, "mMetadataListener is " + mNestNestPluginMetadataListener);
                }
            }
        };

        mListenerMap.put(nestPluginMetadataListener, metadataListener);
        mNestApi.addMetadataListener(nestPluginMetadataListener);
    }

    /**
     * Remove a listener
     *
     * @param nestListener NestListener you would like to remove
     * @return Success of the removal
     */
    public boolean removeListener(NestPluginListener nestListener) {
        // Stays false when no map entry matches the given listener; otherwise the SDK's own
        // removal result is returned.
        boolean isSuccess = false;
        // Any AuthListener argument clears the single auth slot, whether or not it is the instance
        // passed to authWithToken, because auth listeners are not kept in the map.
        if (nestListener instanceof NestPluginListener.AuthListener) {
            isSuccess = mNestApi.removeListener(mNestAuthListener);
            mNestAuthListener = null;
            mAuthListener = null;
        } else {
            // Reverse lookup by value; if the same listener was added more than once, only one
            // wrapper is removed per call.
            NestListener mNestListener = getKeyFromValue(nestListener);
            if (mNestListener != null) {
                // The map entry is dropped before SDK removal, so an update arriving in between is
                // logged rather than forwarded.
                mListenerMap.remove(mNestListener);
                isSuccess = mNestApi.removeListener(mNestListener);
            }
        }

        return isSuccess;
    }

    /**
     * To remove all the listeners.
     */
    public void removeAllListeners() {
        // The map and both auth fields are cleared before the SDK drops its wrappers;
        // mRevokeCallback is left in place.
        mListenerMap.clear();
        mNestAuthListener = null;
        mAuthListener = null;
        mNestApi.removeAllListeners();
    }


    /**
     * Launch an activity to begin authorization.
     *
     * @param activity Activity to use to launch your user via,
     * @param request  request code
     */

    public void launchAuthFlow(Activity activity, int request) {
        mNestApi.launchAuthFlow(activity, request);
    }


    /**
     * Linear scan comparing values with equals. It returns the first match in HashMap iteration
     * order, or null when nothing matches. For example, a thermostat listener added twice has two
     * keys, and either one may be returned first.
     */
    private NestListener getKeyFromValue(NestPluginListener value) {
        Set<NestListener> keySet = mListenerMap.keySet();
        for (NestListener key : keySet) {
            if (mListenerMap.get(key).equals(value)) {
                return key;
            }
        }
        return null;
    }

    //======================================END Nest Plugin Api Manager
    public NestPluginListener.AuthListener getNestAuthListener() {
        return mAuthListener;
    }

    /**
     * Only the caller's listener is dropped. The SDK wrapper stays in mNestAuthListener, and its
     * callbacks then just log.
     */
    public void clearAuthListener() {
        mAuthListener = null;
    }
}
