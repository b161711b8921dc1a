package com.jalbebex;

import android.app.Application;

import com.jalbebex.framework.common.BaseContext;

public class HubbleApplication extends Application {

    public static SecureConfig AppConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig = new SecureConfig(this);
        BaseContext.setBaseContext(this);
    }
}
