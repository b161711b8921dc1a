/*
 * Fetches a forced-upgrade record from the API server, downloads the JSON file it points to,
 * stores the file's announced version in shared preferences and schedules reminder alarms spread
 * over the days left before its due date. registerForForceUpgrade is the entry point: it starts
 * one fetch at once and asks AppVersionManager whether the app is outdated, fetching again if it
 * is. Every request goes through NetworkManager's shared Volley queue, and the callbacks arrive
 * later, so the version is stored and the alarm set only after both the record request and the
 * file download succeed. Headers are copied from AppSDKConfiguration once, in the constructor.
 */
package com.jalbebex.framework.service.configuration;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbebex.framework.common.util.SDKSharedPreferenceHelper;
import com.jalbebex.framework.networkinterface.volley.GsonRequest;
import com.jalbebex.framework.networkinterface.volley.InputStreamVolleyRequest;
import com.jalbebex.framework.networkinterface.volley.NetworkManager;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AppForceUpgradeDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ForceUpgradeManager {
    private static final String TAG = ForceUpgradeManager.class.getSimpleName();
    private Context mContext;
    private NetworkManager mNetworkManager;
    private Map<String, String> mHeaders;
    private AppVersionManager appVersionManager;
    /**
     * Due dates must be two-digit day, two-digit month, four-digit year, separated by dashes; with
     * no time part and no time zone set, a parsed date is midnight in the device's default time
     * zone.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * The headers are a snapshot taken here, so header changes made later in AppSDKConfiguration
     * do not reach this instance.
     */
    public ForceUpgradeManager(Context context) {
        mContext = context;
        mNetworkManager = NetworkManager.getInstance(mContext);
        mHeaders = new HashMap<String, String>();
        AppSDKConfiguration mAppSDKConfig = AppSDKConfiguration.getInstance(mContext);
        Map<String, String> headers = mAppSDKConfig.getAppHttpHeader();
        if (headers != null) {
            mHeaders.putAll(headers);
        }

        // Content-Type is put after the copy, so it replaces any Content-Type that came from the
        // configuration headers.
        mHeaders.put("Content-Type", "application/json");
    }

    private void getAppForceUpgradeDetails(String path, String api_key, Response.Listener<AppForceUpgradeDetails> successListener,
                                          Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl() + "/v1/apps/forced_upgrade_version?path=%s&api_key=%s";

        // If either path or api_key is null the format is skipped, and the request goes out with
        // the literal %s placeholders still in the URL.
        if (path != null && api_key != null) {
            url = String.format(Locale.US, url, path, api_key);
        }

        // Any Content-Length copied from the configuration headers is dropped before the shared
        // map is handed to the GET request.
        mHeaders.remove("Content-Length");
        GsonRequest<AppForceUpgradeDetails> getAppForceUpgradeRequest =
                new GsonRequest<>(url, AppForceUpgradeDetails.class, mHeaders, successListener,
                        errorListener);
        mNetworkManager.getRequestQueue().add(getAppForceUpgradeRequest);
    }

    private void downloadFile(String url, Response.Listener<byte[]> successListener,
                              Response.ErrorListener errorListener) {
        // Fetches the raw bytes of the file at url with GET; the listener receives the whole body
        // as a byte array.
        InputStreamVolleyRequest inputStreamVolleyRequest = new InputStreamVolleyRequest(
                Request.Method.GET,
                url,
                successListener,
                errorListener, null);

        mNetworkManager.getRequestQueue().add(inputStreamVolleyRequest);
    }

    private void getForceUpgradeDetails(final String path, final String api_key) {

        getAppForceUpgradeDetails(path, api_key, new Response.Listener<AppForceUpgradeDetails>() {
            @Override
            public void onResponse(AppForceUpgradeDetails appForceUpgradeDetails) {
                // A null record or one without an inner response only logs, so nothing is
                // downloaded and no reminder is scheduled.
                if (appForceUpgradeDetails != null && appForceUpgradeDetails.getForceUpgradeResponse() != null) {
                    String url = appForceUpgradeDetails.getForceUpgradeResponse().getUrl();
                    downloadFile(url, new Response.Listener<byte[]>() {
                        @Override
                        public void onResponse(byte[] response) {
                            // The body is decoded with the platform default charset and must parse
                            // as a JSON object carrying Due_Date and Application_name; Version is
                            // optional.
                            String result = new String(response);

                            JsonParser parser = new JsonParser();
                            JsonObject o = (JsonObject) parser.parse(result);
                            // The announced version is kept for AppVersionManager's check.
                            if (o.has("Version") && !o.get("Version").isJsonNull()) {
                                SDKSharedPreferenceHelper.getInstance().putString(AppVersionManager.LATEST_VERSION,
                                        o.get("Version").getAsString());
                            }
                            // Unlike Version, these two fields are read with no presence or null
                            // check.
                            String dueDate = o.get("Due_Date").getAsString();
                            String applicationName = o.get("Application_name").getAsString();
                            enableForceUpgradeReminders(dueDate, applicationName);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            Log.d(TAG, String.valueOf(error.getMessage()));
                            error.printStackTrace();
                        }
                    });
                } else {
                    Log.d(TAG, "Response is null");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.d(TAG, String.valueOf(error.getMessage()));
                error.printStackTrace();
            }
        });
    }

    /**
     * Returns true when reminders were scheduled and false when the due date is in the past or
     * does not parse.
     */
    public boolean enableForceUpgradeReminders(String dueDate, String applicationName) {
        try {
            Date date = simpleDateFormat.parse(dueDate);
            // Today's date at local midnight is the reference point, so a due date of today gives
            // a difference of 0 and still schedules.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long time_now = cal.getTimeInMillis();
            long time_duedate = date.getTime();
            long diffDuration = time_duedate - time_now;
            //DueDate is in the past. Do not schedule 
            if (diffDuration < 0) {
                return false;
            }
            // One day is 86,400,000 ms, which still fits in an int. A due date 10 days ahead gives
            // dayDifference 10 and interval 10 / 3 = 3; a due date 0 to 2 days ahead gives
            // interval 0.
            int dayDifference = (int) (diffDuration / (1000 * 60 * 60 * 24));
            int interval = dayDifference / 3;
            ReminderAlarmReceiver reminderAlarmReceiver = new ReminderAlarmReceiver();
            // The alarm receives the computed interval together with the current wall-clock time.
            reminderAlarmReceiver.setAlarm(mContext, interval, System.currentTimeMillis());
            // Alarm is scheduled 
            return true;
        } catch (ParseException e) {
            // An unparseable due date is logged and the method falls through to return false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This can issue two record fetches, one right away and one when the version check reports an
     * update, and each can schedule its own reminder.
     */
    public void registerForForceUpgrade(final String path, final String api_Key) {
        getForceUpgradeDetails(path, api_Key);

        // Each call replaces the stored AppVersionManager with a new one.
        appVersionManager = new AppVersionManager(mContext);
        appVersionManager.checkForUpdate(true, new AppVersionManager.IAppVersionUpdate() {
            @Override
            public void onVersionCheck(boolean isOutDated) {
                if (isOutDated) {
                    Log.d(TAG, "Update is available..checking for force upgrade version");
                    getForceUpgradeDetails(path, api_Key);
                } else {
                    Log.d(TAG, "Update is not available..not checking for force upgrade version");
                }
            }
        });
    }
}
