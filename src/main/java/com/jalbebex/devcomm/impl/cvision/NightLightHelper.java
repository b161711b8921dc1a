/*
 * Remembers, for each registration id, whether a device supports a night light, in a private
 * SharedPreferences file that survives restarts. getInstance builds the singleton from the given
 * context only on first use, while initialize replaces it on every call.
 */
package com.jalbebex.devcomm.impl.cvision;

import android.content.Context;
import android.content.SharedPreferences;

public class NightLightHelper {

    private static NightLightHelper instance;
    private SharedPreferences sharedPreferences;
    public static void initialize(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cv_devices_caps", Context.MODE_PRIVATE);
        instance = new NightLightHelper(sharedPreferences);
    }

    public static NightLightHelper getInstance(Context context) {
        if (instance == null) {
            initialize(context);
        }
        return instance;
    }

    private NightLightHelper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isSupportNightLight(String regId) {
        return sharedPreferences.getBoolean("is_night_light_support_" + regId, false);
    }

    public void setNightLightSupportOnDevice(String regId, boolean value) {
        // commit writes synchronously, so the flag is stored before this returns.
        sharedPreferences.edit().putBoolean("is_night_light_support_" + regId, value).commit();
    }

    public boolean shouldCheckNightLightSupportOnDevice(String regId) {
        // True until any value has been stored for this id, whether true or false.
        return !sharedPreferences.contains("is_night_light_support_" + regId);
    }
}
