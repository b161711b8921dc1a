/*
 * Stand-in for the Nest Android SDK 1.0.x NestAPI singleton, with the Nest cloud played in memory:
 * an account that holds the devices and structures a run adds (addToAccount). launchAuthFlow needs
 * a config and grants at once: the Intent it launches already carries, under KEY_ACCESS_TOKEN, the
 * new token that the flow's result would carry. authWithToken accepts a token so granted and not
 * revoked; after it, every data listener hears the account's current state, and one added later
 * hears it on adding. Revoking the token in use tells the auth listeners. Callbacks run on the
 * caller's thread.
 */
package com.nestlabs.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NestAPI {
    public static final String KEY_ACCESS_TOKEN = "access_token_key";
    public static final String ACTION_AUTH_FLOW = "com.nestlabs.sdk.AUTH_FLOW";

    private static NestAPI sInstance;
    private static Context sContext;

    public final ThermostatSetter thermostats = new ThermostatSetter();
    public final StructureSetter structures = new StructureSetter();
    public final CameraSetter cameras = new CameraSetter();

    private NestConfig mConfig;
    private String mAccessToken;
    private final Set<String> mGrantedTokens = ConcurrentHashMap.newKeySet();
    private final List<NestListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<Object> mAccount = new CopyOnWriteArrayList<>();

    public static void setAndroidContext(Context context) {
        sContext = context;
    }

    public static synchronized NestAPI getInstance() {
        if (sInstance == null) {
            sInstance = new NestAPI();
        }
        return sInstance;
    }

    public static NestToken getAccessTokenFromIntent(Intent intent) {
        return intent.getParcelableExtra(KEY_ACCESS_TOKEN);
    }

    public void setConfig(String clientId, String clientSecret, String redirectUrl) {
        // The client secret and redirect URL are dropped, unlike the SDK's NestConfig, which keeps
        // all three. In this stub only the client id matters, because launchAuthFlow puts it into
        // each token it grants.
        mConfig = new NestConfig(clientId);
    }

    public NestConfig getConfig() {
        return mConfig;
    }

    public void clearConfig() {
        mConfig = null;
    }

    public void launchAuthFlow(Activity activity, int requestCode) {
        if (mConfig == null) {
            throw new IllegalStateException("setConfig must be called before launchAuthFlow");
        }
        String token = "nest-" + mConfig.getClientID() + "-" + UUID.randomUUID();
        mGrantedTokens.add(token);
        activity.startActivityForResult(new Intent(ACTION_AUTH_FLOW)
                .putExtra(KEY_ACCESS_TOKEN, new NestToken(token)), requestCode);
    }

    public void authWithToken(String token, NestListener.AuthListener authListener) {
        mListeners.add(authListener);
        if (token == null || !mGrantedTokens.contains(token)) {
            authListener.onAuthFailure(new NestException("invalid access token"));
            return;
        }
        mAccessToken = token;
        authListener.onAuthSuccess();
        for (NestListener listener : mListeners) {
            sendState(listener);
        }
    }

    public void revokeToken(NestToken token, Callback callback) {
        if (token == null || !mGrantedTokens.remove(token.getToken())) {
            callback.onFailure(new NestException("unknown access token"));
            return;
        }
        callback.onSuccess();
        if (token.getToken().equals(mAccessToken)) {
            mAccessToken = null;
            for (NestListener listener : mListeners) {
                if (listener instanceof NestListener.AuthListener) {
                    ((NestListener.AuthListener) listener).onAuthRevoked();
                }
            }
        }
    }

    /** The Nest cloud's part: the account gains a Thermostat, SmokeCOAlarm, Camera or Structure. */
    public void addToAccount(Object item) {
        // The stub only stores the item and tells no listener, whereas the SDK's data stream
        // pushes each change as it happens. An item added here reaches a listener only when that
        // listener is added, or on the next successful authWithToken.
        mAccount.add(item);
    }

    public void addGlobalListener(NestListener.GlobalListener listener) {
        addListener(listener);
    }

    public void addDeviceListener(NestListener.DeviceListener listener) {
        addListener(listener);
    }

    public void addThermostatListener(NestListener.ThermostatListener listener) {
        addListener(listener);
    }

    public void addCameraListener(NestListener.CameraListener listener) {
        addListener(listener);
    }

    public void addStructureListener(NestListener.StructureListener listener) {
        addListener(listener);
    }

    public void addSmokeCOAlarmListener(NestListener.SmokeCOAlarmListener listener) {
        addListener(listener);
    }

    public void addMetadataListener(NestListener.MetadataListener listener) {
        addListener(listener);
    }

    public boolean removeListener(NestListener listener) {
        return mListeners.remove(listener);
    }

    public void removeAllListeners() {
        mListeners.clear();
    }

    private void addListener(NestListener listener) {
        mListeners.add(listener);
        sendState(listener);
    }

    /** Hands the listener the account's current state, once a token is in use. */
    private void sendState(NestListener listener) {
        if (mAccessToken == null) {
            return;
        }
        DeviceUpdate devices = new DeviceUpdate(inAccount(Thermostat.class), inAccount(SmokeCOAlarm.class),
                inAccount(Camera.class));
        if (listener instanceof NestListener.GlobalListener) {
            ((NestListener.GlobalListener) listener).onUpdate(
                    new GlobalUpdate(devices, new Metadata(mAccessToken)));
        } else if (listener instanceof NestListener.DeviceListener) {
            ((NestListener.DeviceListener) listener).onUpdate(devices);
        } else if (listener instanceof NestListener.ThermostatListener) {
            ((NestListener.ThermostatListener) listener).onUpdate(devices.getThermostats());
        } else if (listener instanceof NestListener.CameraListener) {
            ((NestListener.CameraListener) listener).onUpdate(devices.getCameras());
        } else if (listener instanceof NestListener.StructureListener) {
            ((NestListener.StructureListener) listener).onUpdate(inAccount(Structure.class));
        } else if (listener instanceof NestListener.SmokeCOAlarmListener) {
            ((NestListener.SmokeCOAlarmListener) listener).onUpdate(devices.getSmokeCOAlarms());
        } else if (listener instanceof NestListener.MetadataListener) {
            ((NestListener.MetadataListener) listener).onUpdate(new Metadata(mAccessToken));
        }
    }

    private <T> ArrayList<T> inAccount(Class<T> type) {
        ArrayList<T> items = new ArrayList<>();
        for (Object item : mAccount) {
            if (type.isInstance(item)) {
                items.add(type.cast(item));
            }
        }
        return items;
    }
}
