package com.util;

public class SettingsPrefUtils {

    /**
     * Set on every app entry, so that camera settings are fetched again.
     */
    public static boolean SHOULD_READ_SETTINGS = false;

    public static final String FETCH_SETTINGS = "fetch_settings";
    public static final String FETCH_CAMERA_TEMP_TIME = "fetch_camera_temp_time";
    public static final String FETCH_CAMERA_HUMIDITY_TIME = "fetch_camera_humidity_time";
    public static final String FETCH_CAMERA_SDCARD_TIME = "fetch_camera_sdcard_time";
    public static final String FETCH_CAMERA_BATTERY_TIME = "fetch_camera_battery_time";
}
