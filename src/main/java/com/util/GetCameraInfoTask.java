/*
 * Gathers status readings for one camera in the background: temperature, humidity, free storage,
 * battery mode and battery level. It sends named commands through the device managers and caches
 * the replies in the private "app_config" SharedPreferences. doInBackground calls
 * fetchDashboardCameraInfo, which filters the device, marks its settings for fetching, then starts
 * each query its profile supports. Every query except battery mode first passes a ten-minute
 * per-reading check in isRefreshInfoNeeded. The listeners parse the body with
 * CommonUtil.parseResponseBody, cache the value, usually record a fetch time, and post a refresh
 * message to the caller's handler; a battery-mode reply of 0 or 1 chains into queryBatteryValue.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalbebex.HubbleApplication;
import com.jalbebex.SecureConfig;
import com.jalbebex.devcomm.Device;
import com.jalbebex.framework.networkinterface.device.DeviceManager;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.SendCommand;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.SendCommandDetails;
import com.jalbebex.framework.service.device.DeviceManagerService;
import com.jalbebex.registration.PublicDefine;
import com.jalbebex.registration.Util;

/**
 * An AsyncTask with no parameters, progress or result. All output goes to SharedPreferences and to
 * refresh messages on the handler, so callers never read a return value. As with any AsyncTask, an
 * instance can be executed only once, so each refresh needs a new task.
 */
public class GetCameraInfoTask extends AsyncTask<Void, Void, Void> {

    String TAG = GetCameraInfoTask.class.getSimpleName();
    /**
     * Last parsed temperature in Celsius, shared by all temperature replies of this task. It
     * starts at 0 and keeps its previous value when a later reply can't be parsed, so that older
     * value is what gets rounded and cached.
     */
    float currentTemperatureInC = 0;
    /**
     * Display text written by whichever listener ran last. Temperature sets, for example, "24"
     * with subText "℃"; failure paths set both texts to "0"; the humidity path sets subText to
     * null.
     */
    String mainText = null;
    String subText = null;

    private Device mDevice;
    /**
     * Receives the message from refreshView after most handled replies, so it must be non-null by
     * the time any reply arrives.
     */
    private Handler mRefreshViewHandler;
    private Activity mActivity;
    private SecureConfig mSettings;
    /**
     * Holds the cached readings. Keys are either the registration id plus a fixed suffix, or are
     * built by PublicDefine.getSharedPrefKey from the registration id and a command name.
     */
    private SharedPreferences mSharedPreferences;
    private DeviceManager mDeviceManager;
    private String mRegId;
    /**
     * Last parsed humidity. Like the temperature field, it starts at 0 and keeps its value between
     * replies of the same task.
     */
    float currentHumidity = 0;

    /**
     * Reads the registration id from the device's profile, so the device and its profile must
     * already be non-null here, even though fetchDashboardCameraInfo later checks for a null
     * device. The activity serves as the Context for the device manager and the preferences.
     */
    public GetCameraInfoTask(Device device,
                             Activity activity, Handler handler) {
        this.mDevice = device;
        this.mActivity = activity;
        this.mDeviceManager = DeviceManager.getInstance(activity);
        this.mRefreshViewHandler = handler;
        mSettings = HubbleApplication.AppConfig;
        this.mRegId = device.getProfile().getRegistrationId();
        mSharedPreferences = mActivity.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    private boolean isLocal = false;

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread. The replies come back through listeners, so
        // returning from here does not mean any reading has arrived.
        fetchDashboardCameraInfo(mDevice);
        return null;
    }

    /**
     * Decides which readings to request for one camera and sends them. Nothing is sent unless the
     * profile reports the device as available. Non-Orbit models are queried for temperature,
     * humidity, storage and battery mode according to their profile capabilities. Standby-capable
     * models also query battery mode and storage again when the cached entry for either is missing
     * or expired.
     */
    public void fetchDashboardCameraInfo(final Device selectedDevice) {

        Log.i(TAG, "Called fetchDashboardCameraInfo");

        // Returns without doing anything for a null device, for a device whose parent id is
        // non-empty, and for a registration id starting with "070". Only the remaining devices are
        // queried.
        if (selectedDevice == null ||
                (selectedDevice.getProfile().getParentId() != null &&
                        !selectedDevice.getProfile().getParentId().equals("")) ||
                (selectedDevice.getProfile().registrationId.startsWith("070"))) {
            return;
        } else {
            // Locks on this task, so two calls on the same instance send their requests one after
            // the other. The listener bodies don't take this lock.
            synchronized (this) {
                Log.i(TAG, "fetchDashboardCameraInfo for " + selectedDevice.getProfile().getName());
                // When the global flag is on, the per-camera key "<regId>-<FETCH_SETTINGS>" is set
                // to true on every run. Otherwise it is set only when CommonUtil.checkSettings
                // returns false for it, as for a camera seen for the first time.
                if (SettingsPrefUtils.SHOULD_READ_SETTINGS) {
                    Log.i("TAG", "Fetching settings");
                    CommonUtil.setSettingInfo(mActivity, selectedDevice.getProfile().getRegistrationId() + "-" + SettingsPrefUtils.FETCH_SETTINGS, true);
                } else {
                    if (!CommonUtil.checkSettings(mActivity, selectedDevice.getProfile().getRegistrationId() + "-" + SettingsPrefUtils.FETCH_SETTINGS)) {
                        Log.i("TAG", "NEW camera Fetching settings");
                        CommonUtil.setSettingInfo(mActivity, selectedDevice.getProfile().getRegistrationId() + "-" + SettingsPrefUtils.FETCH_SETTINGS, true);
                    }
                }
                // An unavailable device gets no queries at all, including the standby cache checks
                // below.
                if (selectedDevice.getProfile().isAvailable()) {
                    // Orbit models skip this whole block and can only reach the standby block
                    // below.
                    if (!PublicDefine.isOrbitModel(selectedDevice.getProfile().getModelId())) {
                        if (selectedDevice.getProfile().doesHaveTemperature()) {
                            Log.i("TAG", "queryTemperature called for " + selectedDevice.getProfile().getName());
                            queryTemperature(selectedDevice);
                        }

                        if (selectedDevice.getProfile().doesHaveHumidity()) {
                            queryHumidity(selectedDevice);
                        }

                        // Storage is requested here for any non-Orbit camera with SD card access;
                        // only queryStorage's own ten-minute check limits it.
                        if (selectedDevice.getProfile().doesSupportSDCardAccess() && selectedDevice.getProfile().isAvailable()) {
                            queryStorage(selectedDevice);
                        }

                        // Battery-operated non-Orbit cameras have their mode queried on every run,
                        // because queryBatteryMode has no time check of its own.
                        if (selectedDevice.getProfile().isDeviceBatteryOperated()) {
                            queryBatteryMode(selectedDevice);
                        }
                    }

                    // For standby-capable cameras the cached entry decides. If no entry exists,
                    // the query runs now. If one exists, getSharedPrefValue decodes it and its
                    // first element goes to PublicDefine.isExpire with 210000. An entry that can't
                    // be read or decoded sends nothing this run.
                    if (selectedDevice.getProfile().isStandBySupported() && selectedDevice.getProfile().isAvailable()) {
                        if (!mSharedPreferences.contains(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "get_device_mode"))) {
                            queryBatteryMode(selectedDevice);
                        } else {
                            String value = mSharedPreferences.getString(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "get_device_mode"), null);
                            if (value != null) {
                                Pair<Long, String> responseVal = PublicDefine.getSharedPrefValue(value);
                                if (responseVal != null) {
                                    if (PublicDefine.isExpire(responseVal.first, 210000)) {
                                        queryBatteryMode(selectedDevice);
                                    }
                                }
                            }
                        }

                        // The storage entry follows the same missing-or-expired rule. Both storage
                        // commands write their result under the "sd_card_free" key.
                        if (selectedDevice.getProfile().doesSupportSDCardAccess()) {
                            if (!mSharedPreferences.contains(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "sd_card_free"))) {
                                queryStorage(selectedDevice);
                            } else {
                                String value = mSharedPreferences.getString(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "sd_card_free"), null);
                                if (value != null) {
                                    Pair<Long, String> responseVal = PublicDefine.getSharedPrefValue(value);
                                    if (responseVal != null) {
                                        if (PublicDefine.isExpire(responseVal.first, 210000)) {
                                            queryStorage(selectedDevice);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends "value_temperature" through DeviceManager.sendCommandRequest when the last temperature
     * fetch is more than ten minutes old or never happened. The reply becomes a whole-number
     * string in the user's unit. It is cached both as an integer Celsius value and as display
     * text.
     */
    private void queryTemperature(final Device selectedDevice) {
        if (isRefreshInfoNeeded(selectedDevice, SettingsPrefUtils.FETCH_CAMERA_TEMP_TIME)) {
            DeviceManager mDeviceManager = DeviceManager.getInstance(mActivity);
            SecureConfig settings = HubbleApplication.AppConfig;
            final String regId = selectedDevice.getProfile().getRegistrationId();
            Log.i(TAG, "SERVER REQUEST : " + selectedDevice.getProfile().getRegistrationId());
            // The command carries the portal token from AppConfig (null if unset), the camera's
            // registration id and the command name.
            SendCommand getTemp = new SendCommand(settings.getString("string_PortalToken", null),
                    regId,
                    "value_temperature");
            mDeviceManager.sendCommandRequest(getTemp,
                    new Response.Listener<SendCommandDetails>() {

                        @Override
                        public void onResponse(final SendCommandDetails response) {

                            // A reply with no command response becomes an empty body, which then
                            // fails the contains check below and takes the "0" path.
                            String responsebody = response.getDeviceCommandResponse() != null
                                    ? response.getDeviceCommandResponse().getBody().toString() : "";
                            Log.i(TAG, "SERVER RESP : " + selectedDevice.getProfile().getName() + "  : " + responsebody);

                            // Any body that lacks the command name counts as a failed reading.
                            // Both texts become "0", nothing is cached and no fetch time is
                            // written, so the next run asks again.
                            if (response.getDeviceCommandResponse() == null || !responsebody.contains("value_temperature")) {
                                mainText = "0";
                                subText = "0";
                                Log.i(TAG, "ERROR PARSED TEMP for : " + selectedDevice.getProfile().getRegistrationId() + " : " + mainText + subText);
                            } else {
                                try {
                                    // The parsed pair's second element may be a Float, a String or
                                    // an Integer, and each is converted to float. A String such as
                                    // "23.6" becomes 23.6f; an unparsable String is logged and the
                                    // previous value stays.
                                    Pair<String, Object> parsedResponse = CommonUtil.parseResponseBody(responsebody);
                                    if (parsedResponse != null && parsedResponse.second instanceof Float) {
                                        currentTemperatureInC = (Float) parsedResponse.second;
                                    } else if (parsedResponse != null && parsedResponse.second instanceof String) {
                                        try {
                                            currentTemperatureInC = Float.valueOf((String) parsedResponse.second);
                                        } catch (NumberFormatException e) {
                                            Log.e(TAG, e.getMessage());
                                        }
                                    } else if (parsedResponse != null && parsedResponse.second instanceof Integer) {
                                        currentTemperatureInC = (Integer) parsedResponse.second;
                                    }

                                } catch (Exception e) {
                                    Log.d(TAG, e.getMessage());
                                    e.printStackTrace();
                                }

                                // int_tempUnit defaults to 1, which selects Celsius. For example,
                                // 23.6 rounds to "24" with "℃". Any other unit value converts
                                // through CommonUtil.convertCtoF before rounding and uses "℉".
                                int savedTempUnit = HubbleApplication.AppConfig.getInt("int_tempUnit", 1);

                                if (savedTempUnit == 1) {
                                    mainText = "" + Math.round(currentTemperatureInC);
                                    subText = "\u2103";
                                } else {
                                    mainText = "" + Math.round(CommonUtil.convertCtoF(currentTemperatureInC));
                                    subText = "\u2109";
                                }

                                // commit writes synchronously. The integer always holds rounded
                                // Celsius, whatever unit is chosen, so the error path can rebuild
                                // the text in either unit. The "temp" key holds the text as
                                // displayed.
                                mSharedPreferences.edit().putInt(selectedDevice.getProfile().getRegistrationId() + "camera_temperature", Math.round(currentTemperatureInC)).commit();
                                mSharedPreferences.edit().putString(selectedDevice.getProfile().getRegistrationId() + "temp", mainText + subText).commit();
                                Log.i(TAG, "PARSED TEMP for : " + selectedDevice.getProfile().getRegistrationId() + " : " + mainText + subText);
                                // This fetch time is written only after a parsed reply, and it is
                                // what makes isRefreshInfoNeeded skip temperature for the next ten
                                // minutes.
                                CommonUtil.setLongValue(mActivity, selectedDevice.getProfile().getRegistrationId() + "-" + SettingsPrefUtils.FETCH_CAMERA_TEMP_TIME, System.currentTimeMillis());

                            }
                            // Posted after both the "0" path and the parsed path.
                            refreshView();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley leaves networkResponse null when no HTTP reply arrived, as on
                            // a timeout or with no connection, so the body is logged only when
                            // present.
                            if (error != null && error.networkResponse != null) {
                                Log.d(TAG, error.networkResponse.toString());
                                // The error body is decoded with the platform's default charset,
                                // only for logging.
                                String str = new String(error.networkResponse.data);
                                Log.d(TAG, "Error Message :- " + str);
                            }
                            Log.i(TAG, "ERROR PARSED TEMP for : " + selectedDevice.getProfile().getRegistrationId() + " : " + mainText + subText);

                            // On a failed request, the display text is rebuilt from the last
                            // cached Celsius integer, or from 0 if none was ever stored, using the
                            // same unit rule as the success path. No fetch time is written, so the
                            // next run retries.
                            int previousTempValue = mSharedPreferences.getInt(selectedDevice.getProfile().getRegistrationId() + "camera_temperature", 0);
                            int savedTempUnit = HubbleApplication.AppConfig.getInt("int_tempUnit", 1);

                            if (savedTempUnit == 1) {
                                mainText = "" + Math.round(previousTempValue);
                                subText = "\u2103";
                            } else {
                                mainText = "" + Math.round(CommonUtil.convertCtoF(previousTempValue));
                                subText = "\u2109";
                            }

                            mSharedPreferences.edit().putInt(selectedDevice.getProfile().getRegistrationId() + "camera_temperature", Math.round(currentTemperatureInC));
                            mSharedPreferences.edit().putString(selectedDevice.getProfile().getRegistrationId() + "temp", mainText + subText).commit();
                        }
                    });

        }
    }

    /**
     * Returns true when no fetch time is stored (the default 0L) or when the stored one is more
     * than 600000 ms old. For example, stored 1,000,000 and now 1,300,000 gives a gap of 300,000,
     * so the result is false; now 1,700,001 gives 700,001, so true. A gap of exactly 600000 still
     * returns false because the comparison is strict.
     */
    private boolean isRefreshInfoNeeded(Device device, String keyForLastFetchedTime) {
        boolean shouldRefresh = true;
        int diffrenceAllowedTime = 600000;   // 10 minutes
        // The key has the form "<regId>-<suffix>", the same form the listeners use when they
        // record a fetch time.
        Long lastFetchedTimeStamp = CommonUtil.getLongValue(mActivity, device.getProfile().getRegistrationId() + "-" + keyForLastFetchedTime, 0L);
        Long currentTime = System.currentTimeMillis();
        if (lastFetchedTimeStamp > 0) {
            if (currentTime - lastFetchedTimeStamp > diffrenceAllowedTime) {
                Log.i(TAG, "Fecth the latest value for " + device.getProfile().getName() + " KEY TO FETCH " + keyForLastFetchedTime);
            } else {
                shouldRefresh = false;
                Log.i(TAG, "Do notFecth the latest value for " + device.getProfile().getName() + " KEY TO FETCH " + keyForLastFetchedTime);
            }
        }
        return shouldRefresh;
    }

    /**
     * Sends "get_humidity" through DeviceManagerService.sendCommandToDevice, unlike temperature
     * and battery, which use DeviceManager.sendCommandRequest. The same ten-minute check applies,
     * keyed by FETCH_CAMERA_HUMIDITY_TIME.
     */
    private void queryHumidity(final Device selectedDevice) {
        if (isRefreshInfoNeeded(selectedDevice, SettingsPrefUtils.FETCH_CAMERA_HUMIDITY_TIME)) {
            final DeviceManagerService mDeviceManagerService = DeviceManagerService.getInstance(mActivity);
            SecureConfig settings = HubbleApplication.AppConfig;
            final String regId = selectedDevice.getProfile().getRegistrationId();
            SendCommand getTemp = new SendCommand(settings.getString("string_PortalToken", null),
                    regId,
                    "get_humidity");
            mDeviceManagerService.sendCommandToDevice(getTemp, new Response.Listener<SendCommandDetails>() {
                        @Override
                        public void onResponse(final SendCommandDetails response) {
                            String responsebody = response.getDeviceCommandResponse() != null
                                    ? response.getDeviceCommandResponse().getBody().toString() : "";
                            Log.i(TAG, "HUMIDITY SERVER RESP : " + responsebody);

                            // A body without the command name sets the texts to "0" and skips both
                            // the cache write and the fetch time, so the next run asks again.
                            if (response.getDeviceCommandResponse() == null || !responsebody.contains("get_humidity")) {
                                mainText = "0";
                                subText = "0";
                                Log.i(TAG, "ERROR PARSED HUMIDITY for : " + selectedDevice.getProfile().getRegistrationId() + " : " + mainText);
                            } else {
                                try {
                                    // String and Integer values go through Float.valueOf. A bad
                                    // String is dropped without logging, and currentHumidity keeps
                                    // its earlier value.
                                    Pair<String, Object> parsedResponse = CommonUtil.parseResponseBody(responsebody);

                                    if (parsedResponse != null && parsedResponse.second instanceof Float) {
                                        currentHumidity = (Float) parsedResponse.second;
                                    } else if (parsedResponse != null && parsedResponse.second instanceof String) {
                                        try {
                                            currentHumidity = Float.valueOf((String) parsedResponse.second);
                                        } catch (NumberFormatException e) {
                                        }
                                    } else if (parsedResponse != null && parsedResponse.second instanceof Integer) {
                                        try {
                                            currentHumidity = Float.valueOf((Integer) parsedResponse.second);
                                        } catch (NumberFormatException e) {
                                        }
                                    }

                                } catch (Exception e) {
                                    Log.d(TAG, e.getMessage());
                                }

                                // subText is cleared because humidity is cached and shown as a
                                // bare rounded number; for example, 45.5 becomes "46".
                                mainText = null;
                                subText = null;
                                mainText = "" + Math.round(currentHumidity);

                                // apply writes asynchronously, unlike the commit used for
                                // temperature.
                                mSharedPreferences.edit().putString(selectedDevice.getProfile().getRegistrationId() + "humidity", mainText).apply();
                                Log.i(TAG, "HUMIDITY PARSED HUMIDITY for : " + selectedDevice.getProfile().getRegistrationId() + " : " + mainText);
                                CommonUtil.setLongValue(mActivity, selectedDevice.getProfile().getRegistrationId() + "-" + SettingsPrefUtils.FETCH_CAMERA_HUMIDITY_TIME, System.currentTimeMillis());
                            }
                            refreshView();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // This path only logs. It writes no cache entry and no fetch time and
                            // posts no refresh, so the next run tries again.
                            if (error != null && error.networkResponse != null) {
                                Log.d(TAG, error.networkResponse.toString());
                                Log.d(TAG, error.networkResponse.data.toString());
                            }
                            Log.i(TAG, "ERROR PARSED HUMIDITY for : " + selectedDevice.getProfile().getRegistrationId() + " : " + mainText);
                        }
                    }
            );
        }
    }

    /**
     * Requests free storage, subject to the ten-minute check keyed by FETCH_CAMERA_SDCARD_TIME.
     * Both command branches parse the reply the same way and cache it through
     * PublicDefine.setSharedPrefValue.
     */
    private void queryStorage(final Device selectedDevice) {
        if (isRefreshInfoNeeded(selectedDevice, SettingsPrefUtils.FETCH_CAMERA_SDCARD_TIME)) {
            final DeviceManagerService mDeviceManagerService = DeviceManagerService.getInstance(mActivity);
            SecureConfig settings = HubbleApplication.AppConfig;
            final String regId = selectedDevice.getProfile().getRegistrationId();
            // Standby-capable cameras that pass this firmware comparison are asked
            // "free_storage_space" and all others "sd_card_free". Both branches write the result
            // with its write time to the same "sd_card_free" key that the standby check reads.
            if (selectedDevice.getProfile().isStandBySupported() && Util.isThisVersionGreaterThan("01.19.95", selectedDevice.getProfile().getFirmwareVersion())) {
                SendCommand getOrbitFreeSpace = new SendCommand(settings.getString("string_PortalToken", null),
                        regId,
                        "free_storage_space");
                mDeviceManagerService.sendCommandToDevice(getOrbitFreeSpace, new Response.Listener<SendCommandDetails>() {
                            @Override
                            public void onResponse(final SendCommandDetails response) {
                                String responseBody = response.getDeviceCommandResponse() != null
                                        ? response.getDeviceCommandResponse().getBody().toString() : "";

                                if (response.getDeviceCommandResponse() == null || !responseBody.contains("free_storage_space")) {
                                    mainText = "0";
                                    subText = "0";
                                } else {
                                    // -2 means "nothing parsed" and blocks the write below; -1 is
                                    // stored when the parsed value is null. For example, Float
                                    // 12.9 becomes 12, String "512" becomes 512, and String "abc"
                                    // stays -2, so nothing is written.
                                    int sdCardFreeSpace = -2;
                                    try {
                                        Pair<String, Object> parsedResponse = CommonUtil.parseResponseBody(responseBody);
                                        if (parsedResponse != null && parsedResponse.second instanceof Float) {
                                            sdCardFreeSpace = ((Float) parsedResponse.second).intValue();
                                        } else if (parsedResponse != null && parsedResponse.second instanceof String) {
                                            try {
                                                sdCardFreeSpace = Integer.parseInt((String) parsedResponse.second);
                                            } catch (NumberFormatException e) {
                                            }
                                        } else if (parsedResponse != null && parsedResponse.second instanceof Integer) {
                                            try {
                                                sdCardFreeSpace = (Integer) parsedResponse.second;
                                            } catch (NumberFormatException e) {
                                            }
                                        } else if (parsedResponse != null && parsedResponse.second == null) {
                                            sdCardFreeSpace = -1;
                                        }
                                    } catch (Exception e) {
                                        Log.d(TAG, e.getMessage());
                                    }

                                    // Only a value that was actually parsed, or the -1 null
                                    // marker, replaces the cached entry; otherwise the older entry
                                    // stays in place.
                                    if (sdCardFreeSpace != -2) {
                                        mSharedPreferences.edit().putString(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "sd_card_free"), PublicDefine.setSharedPrefValue(String.valueOf(sdCardFreeSpace))).apply();
                                    }
                                }
                                // The fetch time is written even when the body lacked the command
                                // name, so such a reply also stops storage queries for ten
                                // minutes. Only the error listener leaves the time unset.
                                CommonUtil.setLongValue(mActivity, selectedDevice.getProfile().getRegistrationId() + "-" + SettingsPrefUtils.FETCH_CAMERA_SDCARD_TIME, System.currentTimeMillis());
                                refreshView();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Errors are only printed and logged. The cached entry and the
                                // fetch time stay untouched, so the next run retries.
                                if (error != null) {
                                    error.printStackTrace();
                                }
                                if (error != null && error.networkResponse != null) {
                                    Log.d(TAG, error.networkResponse.toString());
                                    Log.d(TAG, error.networkResponse.data.toString());
                                }
                            }
                        }
                );
            } else {
                // Every other camera is asked "sd_card_free", including standby-capable ones that
                // fail the firmware comparison.
                SendCommand getFreeStorage = new SendCommand(settings.getString("string_PortalToken", null),
                        regId,
                        "sd_card_free");
                mDeviceManagerService.sendCommandToDevice(getFreeStorage, new Response.Listener<SendCommandDetails>() {
                            @Override
                            public void onResponse(final SendCommandDetails response) {
                                String responseBody = response.getDeviceCommandResponse() != null
                                        ? response.getDeviceCommandResponse().getBody().toString() : "";

                                if (response.getDeviceCommandResponse() == null || !responseBody.contains("sd_card_free")) {
                                    mainText = "0";
                                    subText = "0";
                                } else {
                                    // Uses the same -2 and -1 convention as the other branch, so
                                    // readers of the cached entry always see one format.
                                    int sdCardFreeSpace = -2;
                                    try {
                                        Pair<String, Object> parsedResponse = CommonUtil.parseResponseBody(responseBody);
                                        if (parsedResponse != null && parsedResponse.second instanceof Float) {
                                            sdCardFreeSpace = ((Float) parsedResponse.second).intValue();
                                        } else if (parsedResponse != null && parsedResponse.second instanceof String) {
                                            try {
                                                sdCardFreeSpace = Integer.parseInt((String) parsedResponse.second);
                                            } catch (NumberFormatException e) {
                                            }
                                        } else if (parsedResponse != null && parsedResponse.second instanceof Integer) {
                                            try {
                                                sdCardFreeSpace = (Integer) parsedResponse.second;
                                            } catch (NumberFormatException e) {
                                            }
                                        } else if (parsedResponse != null && parsedResponse.second == null) {
                                            sdCardFreeSpace = -1;
                                        }
                                    } catch (Exception e) {
                                        Log.d(TAG, e.getMessage());
                                    }

                                    if (sdCardFreeSpace != -2) {
                                        mSharedPreferences.edit().putString(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "sd_card_free"), PublicDefine.setSharedPrefValue(String.valueOf(sdCardFreeSpace))).apply();
                                    }
                                }
                                // As in the other branch, a reply without the command name still
                                // records the fetch time.
                                CommonUtil.setLongValue(mActivity, selectedDevice.getProfile().getRegistrationId() + "-" + SettingsPrefUtils.FETCH_CAMERA_SDCARD_TIME, System.currentTimeMillis());
                                refreshView();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (error != null) {
                                    error.printStackTrace();
                                }
                                if (error != null && error.networkResponse != null) {
                                    Log.d(TAG, error.networkResponse.toString());
                                    Log.d(TAG, error.networkResponse.data.toString());
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Asks Orbit models "get_device_mode" and other models "get_battery_charging", with no time
     * check. Freshness is left to the caller, which checks the cached entry's expiry. Both results
     * are stored under the "get_device_mode" key.
     */
    private void queryBatteryMode(final Device selectedDevice) {
        DeviceManager deviceManager = DeviceManager.getInstance(mActivity);
        SecureConfig settings = HubbleApplication.AppConfig;
        final String regId = selectedDevice.getProfile().getRegistrationId();
        String command;
        if (PublicDefine.isOrbitModel(selectedDevice.getProfile().getModelId())) {
            command = "get_device_mode";
        } else {
            command = "get_battery_charging";
        }

        SendCommand getBatteryMode = new SendCommand(settings.getString("string_PortalToken", null), regId,
                command);
        deviceManager.sendCommandRequest(getBatteryMode,
                new Response.Listener<SendCommandDetails>() {

                    @Override
                    public void onResponse(final SendCommandDetails response) {
                        String responsebody = response.getDeviceCommandResponse() != null
                                ? response.getDeviceCommandResponse().getBody().toString() : "";
                        // Any body that contains either command name is cached, so -1 is stored
                        // when the value can't be parsed.
                        int deviceMode = -1;

                        // Removing the entry after a bad reply means the next
                        // fetchDashboardCameraInfo on a standby-capable camera finds no entry and
                        // queries again.
                        if (response.getDeviceCommandResponse() == null || !(responsebody.contains("get_device_mode") || responsebody.contains("get_battery_charging"))) {
                            mSharedPreferences.edit().remove(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "get_device_mode")).apply();
                        } else {
                            try {
                                Pair<String, Object> parsedResponse = CommonUtil.parseResponseBody(responsebody);

                                if (parsedResponse != null && parsedResponse.second instanceof Float) {
                                    deviceMode = ((Float) parsedResponse.second).intValue();
                                } else if (parsedResponse != null && parsedResponse.second instanceof String) {
                                    try {
                                        deviceMode = Integer.parseInt((String) parsedResponse.second);
                                    } catch (NumberFormatException e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                } else if (parsedResponse != null && parsedResponse.second instanceof Integer) {
                                    deviceMode = (Integer) parsedResponse.second;
                                }
                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                                e.printStackTrace();
                            }

                            // For example, a reply parsed to 1 is cached as "1" and chains into
                            // queryBatteryValue, and 0 does the same; -1 or 2 stop here.
                            mSharedPreferences.edit().putString(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "get_device_mode"), PublicDefine.setSharedPrefValue(String.valueOf(deviceMode))).apply();
                            if (deviceMode == 1 || deviceMode == 0) {
                                queryBatteryValue(selectedDevice);
                            }
                        }
                        // Posted after either branch. It can come before the reply to the
                        // battery-value request started above.
                        refreshView();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.networkResponse != null) {
                            Log.d(TAG, error.networkResponse.toString());
                            String str = new String(error.networkResponse.data);
                            Log.d(TAG, "Error Message :- " + str);
                        }

                        // A failed request clears the cached mode as well, so the standby check
                        // sees no entry and asks again on the next run.
                        mSharedPreferences.edit().remove(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "get_device_mode")).apply();
                    }
                });
    }

    /**
     * Requests the battery level only when the FETCH_CAMERA_BATTERY_TIME fetch time is unset or
     * more than ten minutes old. Orbit models are asked "get_battery_value" and others
     * "get_battery_percent". The result is cached under the "get_battery_value" key either way.
     */
    private void queryBatteryValue(final Device selectedDevice) {
        if (isRefreshInfoNeeded(selectedDevice, SettingsPrefUtils.FETCH_CAMERA_BATTERY_TIME)) {
            DeviceManager deviceManager = DeviceManager.getInstance(mActivity);
            SecureConfig settings = HubbleApplication.AppConfig;
            final String regId = selectedDevice.getProfile().getRegistrationId();
            String command;
            if (PublicDefine.isOrbitModel(selectedDevice.getProfile().getModelId())) {
                command = "get_battery_value";
            } else {
                command = "get_battery_percent";
            }
            SendCommand getBatteryValue = new SendCommand(settings.getString("string_PortalToken", null), regId,
                    command);
            deviceManager.sendCommandRequest(getBatteryValue,
                    new Response.Listener<SendCommandDetails>() {

                        @Override
                        public void onResponse(final SendCommandDetails response) {

                            String responsebody = response.getDeviceCommandResponse() != null
                                    ? response.getDeviceCommandResponse().getBody().toString() : "";
                            // -1 is cached when parsing fails. A body missing both command names
                            // removes the entry instead of caching anything.
                            int batteryStatus = -1;

                            if (response.getDeviceCommandResponse() == null || !(responsebody.contains("get_battery_value") || responsebody.contains("get_battery_percent"))) {
                                mSharedPreferences.edit().remove(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "get_battery_value")).apply();
                            } else {
                                try {
                                    Pair<String, Object> parsedResponse = CommonUtil.parseResponseBody(responsebody);

                                    if (parsedResponse != null && parsedResponse.second instanceof Float) {
                                        batteryStatus = ((Float) parsedResponse.second).intValue();
                                    } else if (parsedResponse != null && parsedResponse.second instanceof String) {
                                        try {
                                            batteryStatus = Integer.parseInt((String) parsedResponse.second);
                                        } catch (NumberFormatException e) {
                                            Log.e(TAG, e.getMessage());
                                        }
                                    } else if (parsedResponse != null && parsedResponse.second instanceof Integer) {
                                        batteryStatus = (Integer) parsedResponse.second;
                                    }
                                } catch (Exception e) {
                                    Log.d(TAG, e.getMessage());
                                    e.printStackTrace();
                                }

                                // The cached string comes from setSharedPrefValue, the same
                                // encoding the standby check decodes for the mode and storage
                                // entries.
                                mSharedPreferences.edit().putString(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "get_battery_value"), PublicDefine.setSharedPrefValue(String.valueOf(batteryStatus))).apply();
                            }
                            // The fetch time is written whether the level was cached or removed,
                            // so the next request waits ten minutes even after a reply that lacked
                            // the command name.
                            CommonUtil.setLongValue(mActivity, selectedDevice.getProfile().getRegistrationId() + "-" + SettingsPrefUtils.FETCH_CAMERA_BATTERY_TIME, System.currentTimeMillis());
                            refreshView();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error != null && error.networkResponse != null) {
                                Log.d(TAG, error.networkResponse.toString());
                                String str = new String(error.networkResponse.data);
                                Log.d(TAG, "Error Message :- " + str);
                            }

                            // A request error removes the cached level but records no fetch time
                            // and posts no refresh, so the next chained call asks again.
                            mSharedPreferences.edit().remove(PublicDefine.getSharedPrefKey(selectedDevice.getProfile().getRegistrationId(), "get_battery_value")).apply();
                        }
                    });
        }
    }

    /**
     * Sends a new Message with what set to 4 to the handler passed to the constructor. Most
     * listeners call it last, after their cache writes, so the receiver can reread the stored
     * values.
     */
    void refreshView() {
        Message msg = new Message();
        msg.what = 4;
        mRefreshViewHandler.sendMessage(msg);
    }
}
