package com.jalbebex;

import android.app.Application;

import base.hubble.Api;
import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import com.activeandroid.ActiveAndroid;
import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.common.util.AppLog;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.p2p.P2pLocalService;
import com.jalbebex.framework.service.p2p.P2pManager;
import com.jalbebex.framework.service.p2p.P2pUtils;

public class HubbleApplication extends Application {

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
        String userAgent = BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME;
        PublicDefines.UPLOAD_SERVER_URL = System.getProperty("hubble.upload.url", PublicDefines.UPLOAD_SERVER_URL);
        PublicDefines.RELAY_TALKBACK_SERVER_URL = System.getProperty("hubble.relay.talkback.url",
                PublicDefines.RELAY_TALKBACK_SERVER_URL);
        Api.init(this, PublicDefines.SERVER_URL, userAgent);
        JsonRequest.init(userAgent);
        P2pManager.init(this);
        P2pUtils.LocalService = new P2pLocalService(this);
    }
}
