/*
 * Finds devices on the local network through a Bonjour scan and configures a chosen device by
 * sending command requests to its IP address, either as plain HTTP or through a TLS LocalDevice.
 * configureDevice stores the access token, IP and TLS flag, then after one second sends the
 * server-auth, city-timezone and version commands; authorizeDevice sends the Wi-Fi setup command.
 * Each request runs in a SendRequestTask, and its onPostExecute matches the reply text to advance
 * mCurrentStep, chain the next command or notify mNetworkListener. The command methods read the IP
 * and TLS flag set by configureDevice, so it must run first.
 */
package com.jalbebex.framework.core.connectivityManager;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.jalbebex.BuildConfig;
import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.common.exception.BaseException;
import com.jalbebex.framework.common.util.ConfigureDeviceUtils;
import com.jalbebex.framework.core.connectivityManager.setup.BonjourScan;
import com.jalbebex.framework.device.Configuration;
import com.jalbebex.framework.service.connectivity.NetworkStatusManager;
import com.jalbebex.framework.service.connectivity.RemoteDevice;
import com.jalbebex.tls.LocalDevice;
import com.jalbebex.tls.TLSResponse;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

/**
 * @file LanTransportMgr.java
 * @brief This class will handle all the LAN communications related Operations.
 */
public class LanTransportMgr implements TransportManager,BonjourScan.IBonjourScanCompleted {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static LanTransportMgr mLanTransportMgr;
    private NetworkStatusManager mNetworkListener;
    private Configuration mDeviceConfiguration;
    private long mScanStartTime;
    private long mScanTimeout=0;
    private Configuration mWifiConfiguration;
    private List<RemoteDevice> mRemoteDeviceList;
    private String mDeviceIpAddress;
    private String apiKey;
    private BonjourScan mBonjourScan;
    /**
     * Set false when a scan starts and true when the Bonjour scan completes or
     * stopDiscoveryProcess is called.
     */
    private boolean mIsScanCompleted=false;
    /**
     * Chooses the path in SendRequestTask: false sends plain HTTP with retries, true sends one
     * request through LocalDevice.
     */
    private boolean isTLSEnable = false;
    /**
     * Moves NONE to SEND_ACCESS_TOKEN when the delayed configuration runs, to SEND_LAN_INFO on
     * "set_server_auth: 0", and to DEVICE_REGISTRATION_INFO on "setup_wireless_save: 0"; failures
     * reset it to NONE.
     */
    private ConfigStatus mCurrentStep=ConfigStatus.NONE;
    private static final String TAG=LanTransportMgr.class.getSimpleName();

    /**
     * Joined as user:password and sent Base64-encoded in a Basic Authorization header on every
     * HTTP attempt.
     */
    private final String HTTP_USER_CONF = "camera";
    private final String HTTP_USER_PASSWORD = "000000";
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * that thread needs a Looper; configureDevice posts through its own local Handler instead.
     */
    private Handler mHandler;
    private enum ConfigStatus{
        NONE,
        SEND_ACCESS_TOKEN,
        SEND_LAN_INFO,
        DEVICE_REGISTRATION_INFO

    }
    private LanTransportMgr()
    {
        mHandler = new Handler();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized LanTransportMgr getInstance(){
            if(mLanTransportMgr==null)
                mLanTransportMgr=new LanTransportMgr();
        return mLanTransportMgr;
    }

    @Override
    public void discoverNearByDevices(long scanTimeout) throws BaseException {
        mScanTimeout=scanTimeout;
        mScanStartTime=System.currentTimeMillis();
        mIsScanCompleted=false;
        boolean isHubbleConnectScanNeeded=false;
        // The extra scan mode is requested only when a configuration has been stored and its mode
        // flag is on; before any configureDevice call it is false.
        isHubbleConnectScanNeeded=mDeviceConfiguration!=null?mDeviceConfiguration.isModeEnable():false;
        // Passing this as the callback routes results to onBonjourScanCompleted, which forwards
        // them to the listener.
        mBonjourScan=new BonjourScan(BaseContext.getBaseContext(),this,false,isHubbleConnectScanNeeded);
        mBonjourScan.start();
    }

    @Override
    public void stopDiscoveryProcess() {
        // Marks the scan as finished before cancelling; onBonjourScanCancelled then does nothing
        // further.
        mIsScanCompleted=true;
        if(mBonjourScan!=null)
            mBonjourScan.cancel();
    }

    @Override
    public void registerCallBack(NetworkStatusManager listener) {
        mNetworkListener=listener;
    }

    @Override
    public void discoverConnectedServices() {
    }

    @Override
    public void unRegisterCallBack() {
        mNetworkListener =null;
    }

    @Override
    public void connectToDevice(RemoteDevice device) {

    }

    @Override
    public void disconnectDevice(RemoteDevice device) {

    }

    @Override
    public void configureDevice(Configuration configuration) {
        // The token, IP and TLS flag are copied into fields here because SendRequestTask reads
        // them later on a background thread.
        mCurrentStep=ConfigStatus.NONE;
        mDeviceConfiguration=configuration;
        apiKey = configuration.accessToken;
        mDeviceIpAddress = configuration.ipAddress;
        isTLSEnable = configuration.isTLSSupport;
        // With no IP address, nothing is sent and the step stays NONE.
        if (mDeviceIpAddress != null) {
            Handler mHandler = new Handler();
            // Waits 1000 ms on the calling thread's looper, then starts three separate
            // SendRequestTasks: server auth, city timezone and version.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurrentStep=ConfigStatus.SEND_ACCESS_TOKEN;
                    sendServerAuthCommand();
                    sendCityTimeZone();
                    sendGetVersion();
                }
            }, 1000);
        }
    }

    @Override
    public void authorizeDevice(Configuration configuration) {
        mWifiConfiguration = configuration;
        // Removes double quotes from the SSID, so "\"HomeNet\"" becomes HomeNet; this also changes
        // the caller's configuration object because mWifiConfiguration is the same reference.
        mWifiConfiguration.setSsid(configuration.getSsid().replace("\"",""));
        sendWifiConfigCommand();
    }

    @Override
    public void onBonjourScanCompleted(List<RemoteDevice> remoteDeviceList) {
        mIsScanCompleted=true;
        if(mNetworkListener!=null)
            mNetworkListener.onDeviceFound(remoteDeviceList);

    }

    @Override
    public void onBonjourScanCancelled() {

    }

    private void sendServerAuthCommand() {
        String action = "action=command&";
        String command = "command=set_server_auth";
        String value = "&value=";
        int commandLenght = 30000;

        // Builds action=command&command=set_server_auth&value=<token>&timezone=<offset>; the 30000
        // passed as the third task argument becomes the connect and read timeout in milliseconds.
        String data = "timezone="+ getTimeZone();
        String mLocalRequest = command + value + apiKey + "&" + data;

        SendRequestTask sendRequestTask = new SendRequestTask();
        sendRequestTask.execute(mDeviceIpAddress, action + mLocalRequest, commandLenght);
    }

    private void sendCityTimeZone() {
        String action = "action=command&";
        // Locale.US keeps the formatting locale-neutral; the value is the device's zone ID, for
        // example Europe/Paris.
        String command = String.format(Locale.US, "command=set_city_timezone&value=%s", TimeZone.getDefault().getID());

        SendRequestTask sendRequestTask = new SendRequestTask();
        sendRequestTask.execute(mDeviceIpAddress, action + command, 30000);
    }

    private void sendGetVersion() {
        String action = "action=command&";
        String command = String.format(Locale.US, "command=get_version");

        SendRequestTask sendRequestTask = new SendRequestTask();
        sendRequestTask.execute(mDeviceIpAddress, action + command, 30000);
    }

    private String getTimeZone() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        // The formatter uses the default time zone, not the calendar's GMT, so "Z" gives the
        // device offset; for example "+0530" becomes "+05" and "30", then "+05:30", and finally
        // "+05.30" once colons become dots.
        SimpleDateFormat sdf = new SimpleDateFormat("Z");
        String output = sdf.format(cal.getTime());

        return (output.substring(0, 3) + ":" + output.substring(3, 5)).replace(":", ".");
    }

    /**
     * Arguments are [ip, request, timeout]; doInBackground returns the reply text or an empty
     * string, and onPostExecute handles it on the main thread.
     */
    private class SendRequestTask extends AsyncTask {
        private String mLocalDeviceIP;
        private String mLocalRequest;

        @Override
        protected Object doInBackground(Object[] objects) {

            DataInputStream _inputStream;
            HttpURLConnection conn = null;
            StringBuilder _data = new StringBuilder();
            String response_str;
            int responseCode = 0;
            URL url;
            String httpRequest;

            mLocalDeviceIP = objects[0].toString();
            mLocalRequest = objects[1].toString();
            // Parsed through toString, so both the Integer timeouts and the long from
            // sendWifiListCommand work; a long beyond int range would throw NumberFormatException.
            int commandLength =  Integer.valueOf(objects[2].toString());
            int nHttpCount = 0;

            String usr_pass = String.format("%s:%s", new Object[]{HTTP_USER_CONF, HTTP_USER_PASSWORD});

            if (!isTLSEnable) {
                do {
                    httpRequest = "http://" + mLocalDeviceIP + ":80/?" + mLocalRequest;
                    if (BuildConfig.DEBUG) Log.i(TAG, " httpRequest :" + httpRequest);
                    ++nHttpCount;
                    // Clears the buffer at the start of each attempt so text from an earlier
                    // attempt is not mixed into the reply.
                    _data.setLength(0);
                    try {
                        url = new URL(httpRequest);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.addRequestProperty("Authorization", "Basic " + Base64.encodeToString(usr_pass.getBytes("UTF-8"), Base64.NO_WRAP));

                        conn.setConnectTimeout(commandLength);
                        conn.setReadTimeout(commandLength);

                    } catch (IOException ioe) {
                        Log.e(TAG, Log.getStackTraceString(ioe));
                    }
                    try {
                        // getResponseCode is what actually connects and sends the request; the two
                        // timeouts set above bound it.
                        if (null != conn) responseCode = conn.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            _inputStream = new DataInputStream(
                                    new BufferedInputStream(conn.getInputStream()));
                            // Lines are joined with '\n' and no trailing newline, so a one-line
                            // reply such as "set_server_auth: 0" stays exact for the switch in
                            // onPostExecute.
                            response_str = _inputStream.readLine();
                            if (response_str != null) _data.append(response_str);
                            while ((response_str = _inputStream.readLine()) != null) {
                                _data.append('\n');
                                _data.append(response_str);
                            }
                        } else {
                                try {
                                    // A non-200 reply waits 4 s before the next attempt;
                                    // exceptions skip this wait and retry at once.
                                    Thread.sleep(4000);
                                } catch (InterruptedException ie) {
                                }
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, Log.getStackTraceString(ex));

                        // Any exception resets the step, but the failure event is sent only on the
                        // final attempt, when nHttpCount has reached 3.
                        mCurrentStep = ConfigStatus.NONE;
                        if (mNetworkListener != null) {
                            if(nHttpCount >= MAX_HTTP_RETRY_COUNT) {
                                mNetworkListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.LAN_CONNECT_FAILURE, null);
                                Log.d(TAG,"Max retries done..exception occurred,hence setup fail");
                            }
                        }
                    } finally {
                        if (conn != null) conn.disconnect();
                    }
                    // Any non-blank body ends the retries; after three empty attempts the method
                    // returns an empty string.
                    if (_data.toString().trim().length() > 0) break;
                } while (nHttpCount < MAX_HTTP_RETRY_COUNT);
            } else {
                // The TLS path makes a single attempt: a test block, then the command, whose value
                // is returned.
                LocalDevice localDevice = new LocalDevice(BaseContext.getBaseContext(), mLocalDeviceIP, null);
                TLSResponse res = localDevice.performTestBlock();
                if(res != null) {
                    // Retry the test block once after a short wait
                    if(res.getCode() == -68) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException ie) {
                        }
                        localDevice.performTestBlock();
                    }
                }
                _data.append(localDevice.sendCommandAndGetValue(mLocalRequest));
            }
            return _data.toString();
        }

        /**
         * Allowed inside the inner class because it is a compile-time constant; it caps the HTTP
         * path at three attempts.
         */
        private static final int MAX_HTTP_RETRY_COUNT = 3;

        @Override
        protected void onPostExecute(Object o) {
            String response = (String) o;

            if (TextUtils.isEmpty(response)) {
                // An empty reply is reported as a failure only for the router-list command; empty
                // replies to other commands are ignored.
                if ("action=command&command=get_rt_list".equals(mLocalRequest)) {
                    if (mNetworkListener != null) {
                        mNetworkListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.LAN_CONNECT_FAILURE, null);
                        Log.d(TAG,"response null or empty for get_rt_list command");
                    }
                }
            } else {
                // Matches the whole reply exactly, so extra whitespace or additional lines send it
                // to the default branch.
                switch (response) {
                    case "set_server_auth: 0":
                        mCurrentStep=ConfigStatus.SEND_LAN_INFO;
                        if (mNetworkListener != null)
                            mNetworkListener.onConfigStatus(NetworkStatusManager.ConfigurationEvent.SUCCESS);
                        break;
                    case "setup_wireless_save: 0":
                        mCurrentStep=ConfigStatus.DEVICE_REGISTRATION_INFO;
                        // A successful Wi-Fi save chains the restart command, and the restart
                        // reply then reaches the registration case below.
                        sendDeviceRestartCommand();
                        break;
                    case "restart_system: 0":
                    // A bare "0" is treated the same as a successful restart reply.
                    case "0":
                        if (mNetworkListener != null) {
                            mNetworkListener.onDeviceRegistrationOnServer();
                        } else {
                            Log.d(TAG,"network lisnter null");
                        }
                        break;
                    default: {
                        // Only XML replies, the router list from get_rt_list, are handled here;
                        // other replies such as those to get_version or set_city_timezone are
                        // dropped.
                        if (response.startsWith("<?xml version=\"1.0\"")) {

                            InputStream _inputStream = ConfigureDeviceUtils.stringToInputStream(response);
                            // If the reply cannot be turned into a stream, a Wi-Fi info failure is
                            // reported and parsing is skipped.
                            if (_inputStream == null) {
                                mCurrentStep=ConfigStatus.NONE;
                                if (mNetworkListener != null) {
                                    mNetworkListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.LAN_WIFI_INFO_FAILURE, null);
                                }
                                break;
                            }
                            try {
                                if (mNetworkListener != null) {
                                    // The parsed router list goes through onDeviceFound, the same
                                    // callback that delivers Bonjour scan results.
                                    mNetworkListener.onDeviceFound(ConfigureDeviceUtils.getWifiRouterList(_inputStream));
                                }
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                                mCurrentStep=ConfigStatus.NONE;
                                if (mNetworkListener != null)
                                    mNetworkListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.LAN_WIFI_INFO_FAILURE, null);
                            } catch (IOException e) {
                                e.printStackTrace();
                                mCurrentStep=ConfigStatus.NONE;
                                if (mNetworkListener != null)
                                    mNetworkListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.LAN_WIFI_INFO_FAILURE, null);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    private void sendWifiListCommand(long commandLenght) {
        String action = "action=command&";
        String command = "command=get_rt_list";
        String mLocalRequest = action + command;

        SendRequestTask sendRequestTask = new SendRequestTask();
        // The caller's long timeout is passed unchanged; SendRequestTask narrows it to an int.
        sendRequestTask.execute(mDeviceIpAddress, mLocalRequest, commandLenght);
    }

    /**
     * The result arrives asynchronously through onDeviceFound, or as LAN_CONNECT_FAILURE if the
     * reply is empty.
     */
    public void getWifiListFromDevice(long commandLenght) {
        sendWifiListCommand(commandLenght);
    }


    private void sendWifiConfigCommand() {
        String action = "action=command&";
        String command = "command=setup_wireless_save";
        int commandLenght = 10000;

        String data = "setup=";
        // Builds action=command&command=setup_wireless_save&setup=<encoded settings> from the
        // stored Wi-Fi configuration, with a 10 s timeout.
        String security_data = ConfigureDeviceUtils.configureUrl(mWifiConfiguration);
        String mLocalRequest = command + "&" + data + security_data;

        if (mLocalRequest != null) {
            SendRequestTask sendRequestTask = new SendRequestTask();
            sendRequestTask.execute(mDeviceIpAddress, action + mLocalRequest, commandLenght);
        }
    }
    private void sendDeviceRestartCommand() {
        String action = "action=command&";
        String command = "command=restart_system";
        // A reply of "restart_system: 0" leads onPostExecute to call onDeviceRegistrationOnServer.
        int commandLenght = 5000;

        SendRequestTask sendRequestTask = new SendRequestTask();
        sendRequestTask.execute(mDeviceIpAddress, action + command, commandLenght);
    }

}
