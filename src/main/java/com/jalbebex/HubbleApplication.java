package com.jalbebex;

import android.app.Application;

import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.common.util.AppLog;
import com.jalbebex.framework.service.cloudclient.Config;

public class HubbleApplication extends Application {

    public static SecureConfig AppConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig = new SecureConfig(this);
        BaseContext.setBaseContext(this);
        // The setting hubble.server.url points the cloud calls at another server (README).
        Config.setApiServerUrl(System.getProperty("hubble.server.url", Config.getApiServerUrl()));
        AppLog.initialize(this);
    }
}
