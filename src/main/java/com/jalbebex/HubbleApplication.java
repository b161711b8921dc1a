package com.jalbebex;

import android.app.Application;

public class HubbleApplication extends Application {

    public static SecureConfig AppConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig = new SecureConfig(this);
    }
}
