/*
 * Sets up process-wide state at start-up and serves the device layer as the store for each
 * camera's P2P key and id. onCreate creates the encrypted config first, because the P2P methods
 * and the key lookup at its end read it. It then applies the optional URL overrides from system
 * properties before Api.init reads PublicDefines.SERVER_URL. It initialises the HTTP, P2P and
 * helper layers, and starts the device layer when a key is already stored.
 */
package com.jalbebex;

import android.app.Application;

import base.hubble.Api;
import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import com.activeandroid.ActiveAndroid;
import com.jalbebex.devcomm.DeviceSingleton;
import com.jalbebex.devcomm.ISettings;
import com.jalbebex.devcomm.impl.cvision.NightLightHelper;
import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.common.util.AppLog;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.p2p.P2pLocalService;
import com.jalbebex.framework.service.p2p.P2pManager;
import com.jalbebex.framework.service.p2p.P2pUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HubbleApplication extends Application implements ISettings {

    /**
     * Static and assigned in onCreate, so it stays null until the application has been created.
     */
    public static SecureConfig AppConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig = new SecureConfig(this);
        BaseContext.setBaseContext(this);
        // The setting hubble.server.url points the cloud calls at another server (README).
        String serverUrl = System.getProperty("hubble.server.url");
        if (serverUrl != null) {
            Config.setApiServerUrl(serverUrl);
            PublicDefines.setServerURL(serverUrl);
        }
        // The setting hubble.currency.url points the currency look-ups at another host (README).
        if (System.getProperty("hubble.currency.url") != null) {
            Config.setExchangeCurrencyServer(System.getProperty("hubble.currency.url"));
        }
        AppLog.initialize(this);
        ActiveAndroid.initialize(this);
        // Application id and version name joined by a slash, passed to both HTTP layers.
        String userAgent = BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME;
        // Each property, when set, replaces the built-in URL; otherwise the current value is kept.
        PublicDefines.UPLOAD_SERVER_URL = System.getProperty("hubble.upload.url", PublicDefines.UPLOAD_SERVER_URL);
        PublicDefines.RELAY_TALKBACK_SERVER_URL = System.getProperty("hubble.relay.talkback.url",
                PublicDefines.RELAY_TALKBACK_SERVER_URL);
        Api.init(this, PublicDefines.SERVER_URL, userAgent);
        JsonRequest.init(userAgent);
        P2pManager.init(this);
        P2pUtils.LocalService = new P2pLocalService(this);
        NightLightHelper.initialize(this);
        // Once signed in, the device layer keeps the camera list for the user's key.
        String apiKey = AppConfig.getString("string_PortalToken", null);
        if (apiKey != null) {
            DeviceSingleton.getInstance().init(apiKey, this);
        }
    }

    @Override
    public JSONObject getCachedP2PIdentifier(String regId) {
        // One entry per camera, keyed by registration id. Absent or unparseable text yields null.
        String cached = AppConfig.getString("string_p2p_identifier_" + regId, null);
        try {
            return cached == null ? null : new JSONObject(cached);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void cacheP2PIdentifier(String regId, String p2pKey, String p2pId) {
        try {
            // Stored as JSON text holding p2pKey and p2pId, which getCachedP2PIdentifier parses
            // back.
            AppConfig.putString("string_p2p_identifier_" + regId,
                    new JSONObject().put("p2pKey", p2pKey).put("p2pId", p2pId).toString());
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, and neither can occur with
            // these fixed names and string values.
            throw new IllegalStateException(e);
        }
    }
}
