/*
 * Finds and sets up a device that broadcasts its own Wi-Fi access point, and then moves the phone
 * back to its earlier network. Discovery scans repeatedly and collects SSIDs through the broadcast
 * receiver until the timeout passes, then hands them to the listener as RemoteDevice entries.
 * configureDevice joins the device's network. When the receiver sees that SSID while currentStep
 * is NONE, it takes the DHCP server address as the device IP and sends the token and time-zone
 * commands. authorizeDevice sends the wireless settings. The replies in onPostExecute advance
 * currentStep, trigger a restart and rejoin the network that was saved earlier. registerCallBack
 * must run first so that broadcasts and replies reach a listener.
 */
package com.jalbebex.framework.core.connectivityManager;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.jalbebex.BuildConfig;
import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.common.exception.BaseException;
import com.jalbebex.framework.common.util.ConfigureDeviceUtils;
import com.jalbebex.framework.device.Configuration;
import com.jalbebex.framework.service.connectivity.NetworkStatusManager;
import com.jalbebex.framework.service.connectivity.RemoteDevice;
import com.jalbebex.tls.LocalDevice;
import com.jalbebex.tls.TLSResponse;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

public class WiFITransportMgr implements TransportManager
{
    /**
     * Log tag shared by the outer class, the task and the receiver.
     */
    private static final String TAG = WiFITransportMgr.class.getCanonicalName();
    /**
     * Lazily created single instance; all scan, setup and connection state below lives on it and
     * is shared by every caller.
     */
    private static WiFITransportMgr mWiFITransportMgr;
    private WifiManager wifiManager = null;
    private WifiBroadcastReceiver mWifiBroadcastReceiver;
    /**
     * Listener for scan results, config progress and failures; null after unRegisterCallBack, and
     * every callback site checks for null.
     */
    private NetworkStatusManager mWifiListener;

    /**
     * Device address taken from the DHCP server field once the phone joins the device's network;
     * every command task sends to this address.
     */
    private String mDeviceIpAddress;

    /**
     * Basic-auth user name and password for HTTP commands; sendCommandViaHttp joins them as
     * user:password and Base64-encodes the result.
     */
    private String http_usr = "camera";
    private String http_pass = "000000";

    /**
     * Access token sent in the set_server_auth command; configureDevice sets it and setAuthKey can
     * replace it afterwards.
     */
    private String apiKey;
    /**
     * Scan window: start time plus timeout in milliseconds. With the default timeout of 0, the
     * first startWifiScan check ends the scan at once.
     */
    private long mScanStartTime;
    private long mScanTimeout = 0;
    /**
     * Set by timeout or stopDiscoveryProcess; once true, further scan broadcasts are ignored until
     * discoverNearByDevices clears it.
     */
    private boolean mIsScanCompleted = false;
    /**
     * SSIDs gathered across scans, without duplicates. It is cleared only when the list is handed
     * to a listener.
     */
    private List<String> scanList = new ArrayList<>();

    /**
     * Network id joined by connectToWifi; -1 until then. The receiver re-enables it when the phone
     * lands on some other network.
     */
    private int networkID = -1;
    /**
     * SSID that was active before joining the device. connectToHomeAP returns to it, matching it
     * exactly against the configured SSIDs.
     */
    private String mConnectedWifiSSID;
    /**
     * Home-network settings from authorizeDevice, with quotes stripped from the SSID.
     * deviceConfiguration holds the device's own access point from configureDevice.
     */
    private Configuration wifiConfiguration;
    private Configuration deviceConfiguration;
    /**
     * Setup progress: NONE, then SEND_ACCESS_TOKEN, SEND_WIFI_INFO and DEVICE_REGISTRATION_INFO.
     * The receiver acts only in NONE, so later network changes do not restart the handshake.
     */
    private ConfigStatus currentStep = ConfigStatus.NONE;
    private AndroidVersionProperties mAndroidProperties = new AndroidVersionProperties();
    /**
     * Held as Object and cast to ConnectivityManager.NetworkCallback where used. It is non-null
     * from connectToWifi until forceWifiInterfaceEnabled(false) clears it.
     */
    private Object mNetworkCallback = null;
    /**
     * TLS channel reused by later tasks while the target IP stays the same; a new one is built
     * when the address changes.
     */
    private LocalDevice localDevice = null;
    private boolean isTLSEnable = false;
    /**
     * Pending connection-state poll, kept so that a CONNECTED reply can cancel it on mHandler.
     */
    private Runnable runnable;
    private Handler mHandler;

    private WiFITransportMgr()
    {
        // Requires BaseContext to be initialised before the first getInstance call.
        wifiManager = (WifiManager) BaseContext.getBaseContext().getSystemService(Context.WIFI_SERVICE);
        // A no-argument Handler binds to the looper of the calling thread, so the first
        // getInstance must run on a thread that has one.
        mHandler = new Handler();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static WiFITransportMgr getInstance()
    {
        if (mWiFITransportMgr == null)
        {
            mWiFITransportMgr = new WiFITransportMgr();
        }
        return mWiFITransportMgr;
    }

    /**
     * Called with an action during scanning to merge results, and with null once the scan ends to
     * publish them. While the scan is open, each SCAN_RESULTS_AVAILABLE broadcast adds only SSIDs
     * not already held, so an access point seen in three scans appears once. When done, each SSID
     * becomes a RemoteDevice whose name and address are both the SSID.
     */
    private void updateWifiDeviceList(String action)
    {
        Log.d(TAG, "updatewifidevicelist - Entry ");

        List<RemoteDevice> mAccessPointList = null;
        if (mIsScanCompleted)
        {
            mAccessPointList = new ArrayList<>();
            RemoteDevice mRemoteDevice;
            for (String s : scanList)
            {
                mRemoteDevice = new RemoteDevice();
                mRemoteDevice.setName(s);
                mRemoteDevice.setAddress(s);
                mRemoteDevice.setType(2);
                mAccessPointList.add(mRemoteDevice);
            }
            // The list is cleared only when a listener takes it. With no listener, the collected
            // SSIDs carry into the next discovery.
            if (mWifiListener != null)
            {
                scanList.clear();
                mWifiListener.onDeviceFound(mAccessPointList);
            }
        }
        else
        {
            // Only the scan-results action reads results; a null or other action leaves the list
            // as it is.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action))
            {
                List<ScanResult> wifiScanResultList = wifiManager.getScanResults();
                for (int i = 0; i < wifiScanResultList.size(); i++)
                {
                    ScanResult accessPoint = wifiScanResultList.get(i);
                    if (!scanList.contains(accessPoint.SSID))
                    {
                        scanList.add(accessPoint.SSID);
                    }
                }
            }
        }
    }

    /**
     * Method to connect to the wifi Access point.
     */
    void connectToWifi(String ssid)
    {
        // Get the currently connected wifi access point to reconnect
        // once the configuration is done.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // WifiInfo.getSSID returns the name in double quotes when it can be decoded as UTF-8. The
        // later comparisons use this exact string.
        mConnectedWifiSSID = wifiInfo.getSSID();
        boolean isConfigExists = false;
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        // An existing saved network with exactly this SSID string is reused, so the caller must
        // pass the SSID in the stored form (usually quoted).
        if (wifiConfigurationList != null)
        {
            for (WifiConfiguration wifiConfiguration : wifiConfigurationList)
            {
                if (null != wifiConfiguration.SSID)
                {
                    if (wifiConfiguration.SSID.equals(ssid))
                    {
                        isConfigExists = true;
                        Log.d(TAG, "Configuration already added to wifi");
                        networkID = wifiConfiguration.networkId;
                        break;
                    }
                }
            }
        }
        // No saved entry, so an open network (key management NONE) is added and saved; its new id
        // replaces networkID.
        if (!isConfigExists)
        {
            Log.d(TAG, "Adding the new configuration to wifi");
            WifiConfiguration wifiConfig = new WifiConfiguration();
            wifiConfig.SSID = ssid;
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

            wifiConfig.allowedAuthAlgorithms.clear();

            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

            networkID = wifiManager.addNetwork(wifiConfig);
            wifiManager.saveConfiguration();
        }

        // On Lollipop and later, any earlier callback is dropped first. A new one binds the whole
        // process to the Wi-Fi network once it becomes available, so that requests to the device
        // go over Wi-Fi even if that network has no internet access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            forceWifiInterfaceEnabled(false);
            mNetworkCallback = new ConnectivityManager.NetworkCallback()
            {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onAvailable(Network network)
                {
                    Log.i(TAG, "Wifi network request, onAvailable called");
                    ConnectivityManager.setProcessDefaultNetwork(network);
                    mAndroidProperties.wifiInterfaceAvailable = true;
                }
            };
            forceWifiInterfaceEnabled(true);
        }

        // enableNetwork with true disables the other saved networks, so after reconnect the phone
        // joins only the device network.
        wifiManager.disconnect();

        Log.d(TAG, "Network ID:" + networkID);
        boolean wifi_enable = wifiManager.enableNetwork(networkID, true);
        Log.d(TAG, "Wifienable: " + wifi_enable);
        wifiManager.reconnect();
    }

    /**
     * true requests a Wi-Fi network with the current mNetworkCallback and must follow its creation
     * in connectToWifi. false unregisters it, clears the process binding and resets the flag; it
     * does nothing when no callback is held.
     */
    private void forceWifiInterfaceEnabled(boolean enable)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            ConnectivityManager mConnectivityManager = (ConnectivityManager)BaseContext.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (enable)
            {
                Log.i(TAG, "Using Android Lollipop or higher, force enable Wifi interface");
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                NetworkRequest mNetworkRequest = builder.build();
                mConnectivityManager.requestNetwork(mNetworkRequest, (ConnectivityManager.NetworkCallback)mNetworkCallback);
            }
            else
            {
                if (mNetworkCallback != null)
                {
                    Log.i(TAG, "Using Android Lollipop or higher, force disable Wifi interface");
                    mConnectivityManager.unregisterNetworkCallback((ConnectivityManager.NetworkCallback)mNetworkCallback);
                    ConnectivityManager.setProcessDefaultNetwork(null);
                    mAndroidProperties.wifiInterfaceAvailable = false;
                    mNetworkCallback = null;
                }
            }
        }
    }

    /**
     * Releases the Wi-Fi binding, then re-enables the saved network whose SSID equals the one
     * remembered in connectToWifi and reconnects.
     */
    private void connectToHomeAP()
    {
        forceWifiInterfaceEnabled(false);
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration wifiConfiguration : wifiConfigurationList)
        {
            if (null != wifiConfiguration.SSID)
            {
                if (wifiConfiguration.SSID.equals(mConnectedWifiSSID))
                {
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                    wifiManager.reconnect();
                }
            }
        }
    }

    /**
     * Disconnects from the current network only if the given SSID is among the saved networks;
     * otherwise nothing happens.
     */
    private void disConnect(String ssid)
    {
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration wifiConfiguration : wifiConfigurationList)
        {
            if (null != wifiConfiguration.SSID)
            {
                if (wifiConfiguration.SSID.equals(ssid))
                {
                    wifiManager.disconnect();
                    break;
                }
            }
        }
    }

    /**
     * Asks the device at mDeviceIpAddress for the routers it can see. An XML reply is parsed into
     * the listener's onDeviceFound, and an empty reply is reported as a connect failure.
     */
    public void getWifiListFromDevice(long scanTimeout)
    {
        sendWifiListCommand(scanTimeout);
    }

    /*
    *TransportMgr Overriden Methods
    * */

    @Override
    public void discoverNearByDevices(long scanTimeout) throws BaseException
    {
        // Resets the scan window and starts the first scan. Results arrive through
        // WifiBroadcastReceiver, which keeps rescanning until startWifiScan finds the window
        // closed.
        Log.d(TAG, "discoverNearByDevices()");
        mScanTimeout = scanTimeout;
        mScanStartTime = System.currentTimeMillis();
        mIsScanCompleted = false;
        startWifiScan();
    }

    /**
     * Each call either ends the scan or starts another. Example: with a 10000 ms timeout, scans
     * repeat until a result arrives 10000 ms or more after the start; that call marks the scan
     * completed and publishes the list.
     */
    private void startWifiScan()
    {
        if (mIsScanCompleted || System.currentTimeMillis() - mScanStartTime >= mScanTimeout)
        {
            mIsScanCompleted = true;
            updateWifiDeviceList(null);
        }
        else
        {
            wifiManager.startScan();
        }
    }

    @Override
    public void discoverConnectedServices()
    {
        // Should not be used here
    }

    @Override
    public void stopDiscoveryProcess()
    {
        // Only marks completion. The collected list is not published until updateWifiDeviceList is
        // next called with the flag set.
        mIsScanCompleted = true;
    }

    @Override
    public void connectToDevice(RemoteDevice remoteDevice)
    {
        // The remote device's address holds the SSID, as set in updateWifiDeviceList.
        connectToWifi(remoteDevice.getAddress());
    }

    @Override
    public void disconnectDevice(RemoteDevice remoteDevice)
    {
    }

    @Override
    public void registerCallBack(NetworkStatusManager listener)
    {
        // Setting the listener also registers the broadcast receiver. Scanning and setup depend on
        // it, so this must come before discovery or configuration.
        mWifiListener = listener;
        registerReceiver();
    }

    /**
     * Each call builds and registers a new receiver and overwrites the field, so only the latest
     * one can be unregistered later.
     */
    private void registerReceiver()
    {
        mWifiBroadcastReceiver = new WifiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        BaseContext.getBaseContext().registerReceiver(mWifiBroadcastReceiver, intentFilter);
    }

    @Override
    public void unRegisterCallBack()
    {
        mWifiListener = null;
        unRegisterReceiver();
    }

    private void unRegisterReceiver()
    {
        if (mWifiBroadcastReceiver != null)
        {
            BaseContext.getBaseContext().unregisterReceiver(mWifiBroadcastReceiver);
            mWifiBroadcastReceiver = null;
        }
    }

    /**
     * Starts setup: resets the step to NONE, stores the device network, token and TLS choice, then
     * joins the device's SSID. The handshake continues in the receiver once the phone is connected
     * there.
     */
    @Override
    public void configureDevice(Configuration configuration)
    {
        Log.d(TAG, "Configuring the device: " + configuration.getSsid());
        currentStep = ConfigStatus.NONE;
        deviceConfiguration = configuration;
        apiKey = configuration.accessToken;
        isTLSEnable = configuration.isTLSSupport;
        connectToWifi(configuration.getSsid());
    }

    @Override
    public void authorizeDevice(Configuration configuration)
    {
        // Sends the home-network settings to the device. Quotes are stripped from the SSID first,
        // so a stored name in quotes is sent bare.
        Log.d(TAG, "Authorizing the device");
        wifiConfiguration = configuration;
        wifiConfiguration.setSsid(configuration.getSsid().replace("\"", ""));
        sendWifiConfigCommand();
    }

    /**
     * Value is the token followed by a timezone parameter, for example
     * value=TOKEN&timezone=+05.30.
     */
    private void sendServerAuthCommand()
    {
        String request = "action=command&command=set_server_auth&value=";
        String timezone = "timezone=" + getTimeZone();
        request += (apiKey + "&" + timezone);
        SendRequestTask sendRequestTask = new SendRequestTask();
        sendRequestTask.execute(mDeviceIpAddress, request, 30 * 1000);
    }

    /**
     * Sends the default zone's ID, such as Europe/Paris, as a separate command right after the
     * auth command.
     */
    private void sendCityTimeZone()
    {
        //step 2 : Send the city code and time zone
        String request;
        request = String.format(Locale.US, "action=command&command=set_city_timezone&value=%s", TimeZone.getDefault().getID());
        SendRequestTask sendRequestTask = new SendRequestTask();
        sendRequestTask.execute(mDeviceIpAddress, request, 30 * 1000);
    }

    /**
     * SimpleDateFormat uses the default zone, not the calendar's GMT zone, so the output is the
     * local UTC offset. Example: "+0530" is cut into "+05" and "30", joined as "+05:30", and the
     * colon is then turned into a dot, giving "+05.30".
     */
    private String getTimeZone()
    {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("Z");
        String localTime = sdf.format(c.getTime());
        String formattedTime = localTime.substring(0, 3) + ":" + localTime.substring(3, 5);
        return formattedTime.replace(":", ".");
    }

    /**
     * The scan timeout is passed through as the request timeout in milliseconds.
     */
    private void sendWifiListCommand(long scanTimeout)
    {
        String request = "action=command&command=get_rt_list";
        SendRequestTask sendRequestTask = new SendRequestTask();
        sendRequestTask.execute(mDeviceIpAddress, request, scanTimeout);
    }

    /**
     * ConfigureDeviceUtils.configureUrl builds the setup value from wifiConfiguration; a success
     * reply leads to the restart command.
     */
    private void sendWifiConfigCommand()
    {
        String request = "action=command&command=setup_wireless_save&setup=" + ConfigureDeviceUtils.configureUrl(wifiConfiguration);
        if (request != null)
        {
            SendRequestTask sendRequestTask = new SendRequestTask();
            sendRequestTask.execute(mDeviceIpAddress, request, 10 * 1000);
        }
    }

    /**
     * Polls the device's Wi-Fi state with a 5 s timeout. A SCANNING reply schedules the next poll
     * one second later.
     */
    private void sendWifiConnectionStateCommand()
    {
        String request = "action=command&command=get_wifi_connection_state";
        SendRequestTask sendRequestTask = new SendRequestTask();
        sendRequestTask.execute(mDeviceIpAddress, request, 5 * 1000);
    }

    /**
     * A "restart_system: 0" or bare "0" reply switches the phone back to the saved home network.
     */
    private void sendDeviceRestartCommand()
    {
        String request = "action=command&command=restart_system";
        SendRequestTask sendRequestTask = new SendRequestTask();
        sendRequestTask.execute(mDeviceIpAddress, request, 5 * 1000);
    }

    /**
     * Runs one command off the main thread. The parameters are address, request and timeout in ms,
     * in that order, and the timeout is parsed from its text so Integer or Long both work. The
     * reply string is handled on the main thread in onPostExecute.
     */
    private class SendRequestTask extends AsyncTask
    {
        private static final int MAX_HTTP_RETRY_COUNT = 2;
        /**
         * Kept so that onPostExecute can tell which command an empty reply belongs to.
         */
        private String mLocalRequest;

        @Override
        protected Object doInBackground(Object[] params)
        {
            String address = params[0].toString();
            mLocalRequest = params[1].toString();
            int timeout = Integer.valueOf(params[2].toString());

            if (BuildConfig.DEBUG) {
                Log.i(TAG, "To " + address + ", data " + mLocalRequest + ", timeout " + timeout);
            }

            // TLS is chosen by the flag from the last configureDevice call; otherwise plain HTTP
            // on port 80 is used.
            if (isTLSEnable)
            {
                // A new channel is built only when none exists or the IP has changed. Its test
                // block is tried up to three times, 2.5 s apart, until it returns non-null; the
                // command is sent even if all three tries fail.
                if (null == localDevice || !localDevice.isSameDeviceIp(address))
                {
                    localDevice = new LocalDevice(BaseContext.getBaseContext().getApplicationContext(), address, null);
                    TLSResponse res = localDevice.performTestBlock();
                    int count = 0;
                    while ((res == null) && (count < 2))
                    {
                        try
                        {
                            Thread.sleep(2500);
                            res = localDevice.performTestBlock();
                            count++;
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                return sendCommandViaLocalTls(mLocalRequest, timeout);
            }
            else
            {
                return sendCommandViaHttp(address, mLocalRequest, timeout);
            }
        }

        /**
         * Up to three attempts 4 s apart while the reply is null. The result may still be null,
         * and onPostExecute treats that as an empty reply.
         */
        private Object sendCommandViaLocalTls(String localRequest, int timeout)
        {
            String response = localDevice.sendCommandAndGetResponse(localRequest, timeout);
            int count = 0;
            while ((response == null) && (count < 2))
            {
                try
                {
                    Thread.sleep(4000);
                    response = localDevice.sendCommandAndGetResponse(localRequest, timeout);
                }
                catch (final InterruptedException e)
                {
                    e.printStackTrace();
                }
                count++;
            }
            return response;
        }

        /**
         * Makes at most MAX_HTTP_RETRY_COUNT (two) attempts and stops as soon as the body holds
         * more than whitespace. A non-200 status waits 3 s before the next attempt. An exception
         * on the last attempt resets the step and reports a connect failure. The return value is
         * never null but may be empty.
         */
        @NonNull
        private Object sendCommandViaHttp(String address, String localRequest, int timeout)
        {
            int retryCount = 0;
            HttpURLConnection connection = null;
            //create a buffer to read the values and append it to the string.
            StringBuilder sb = new StringBuilder();

            //authenticate with http
            String userPassword = String.format("%s:%s", http_usr, http_pass);
            String encoding;

            do
            {
                retryCount++;
                sb.setLength(0);
                try
                {

                    // The whole command goes in the query string of a GET to port 80 on the
                    // device.
                    URL url = new URL("http://" + address + ":80/?" + localRequest);

                    // The query may carry the access token, so only the host is logged.
                    Log.d(TAG, "Command URL is: http://" + address + ":80/");
                    connection = (HttpURLConnection) url.openConnection();
                    encoding = Base64.encodeToString(userPassword.getBytes("UTF-8"), Base64.NO_WRAP);
                    connection.addRequestProperty("Authorization", "Basic " + encoding);
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                }
                catch (IOException ioe)
                {
                    Log.e(TAG, Log.getStackTraceString(ioe));
                }
                try
                {
                    int responseCode = 0;
                    if (connection != null)
                    {
                        responseCode = connection.getResponseCode();
                    }
                    // A response code of 0 means no connection was opened; it falls into the wait
                    // branch like any other non-200 code.
                    if (responseCode == 200)
                    {
                        //read the response.
                        DataInputStream dis = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
                        // Lines are joined with newlines, so a one-line reply keeps its exact text
                        // for the switch in onPostExecute.
                        String data = dis.readLine();
                        sb.append(data);
                        while (null != (data = dis.readLine()))
                        {
                            sb.append("\n" + data);
                        }
                    }
                    else
                    {
                        try
                        {
                            Thread.sleep(3000);
                        }
                        catch (InterruptedException ie)
                        {
                            //do nothing
                        }
                    }
                }
                catch (Exception ex)
                {
                    Log.e(TAG, Log.getStackTraceString(ex));
                    if (retryCount >= MAX_HTTP_RETRY_COUNT)
                    {
                        currentStep = ConfigStatus.NONE;
                        if (mWifiListener != null)
                        {
                            mWifiListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.WIFI_CONNECT_FAILURE, null);
                            Log.d(TAG, "Max retries done..exception occurred,hence setup fail");
                        }
                    }
                }
                finally
                {
                    // The connection is closed after every attempt, whether it succeeded or
                    // failed.
                    if (connection != null)
                    {
                        connection.disconnect();
                    }
                }
            }
            while (retryCount < MAX_HTTP_RETRY_COUNT && sb.toString().trim().length() <= 0);

            return sb.toString();
        }

        /**
         * Empty replies are reported only for the router-list command; an empty reply to any other
         * command is silently dropped. Non-empty replies must match one of the exact strings
         * below, and anything else is treated as XML only if it starts with the XML declaration.
         */
        @Override
        protected void onPostExecute(Object object)
        {
            String response = (String) object;
            if (TextUtils.isEmpty(response))
            {
                if ("action=command&command=get_rt_list".equals(mLocalRequest))
                {
                    if (mWifiListener != null)
                    {
                        mWifiListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.WIFI_CONNECT_FAILURE, null);
                        Log.d(TAG, "response null or empty for get_rt_list command");
                    }
                }
            }
            else
            {
                Log.d(TAG, "response:" + response.toString());
                switch (response)
                {
                    // Token accepted: move to SEND_WIFI_INFO and pass the TLS channel, which may
                    // be null over HTTP, to the listener.
                    case "set_server_auth: 0":
                        Log.d(TAG, "Sending Access token info success");
                        currentStep = ConfigStatus.SEND_WIFI_INFO;
                        if (mWifiListener != null)
                        {
                            mWifiListener.onConfigStatus(NetworkStatusManager.ConfigurationEvent.SUCCESS, localDevice);
                        }
                        break;
                    // Wi-Fi settings saved: move on and ask the device to restart.
                    case "setup_wireless_save: 0":
                        Log.d(TAG, "Sending wifi config info success");
                        currentStep = ConfigStatus.DEVICE_REGISTRATION_INFO;
                        //Call restart command
                        sendDeviceRestartCommand();
                        break;
                    case "restart_system: 0":
                    case "0":
                        // Leaves the device network before switching to the remembered home
                        // network, then tells the listener to register the device on the server.
                        Log.d(TAG, "Device restart success " + wifiConfiguration.getSsid());
                        disConnect(deviceConfiguration.getSsid()); // disconnect the wifi of camera
                        connectToHomeAP(); // Connecting to our access point.
                        if (mWifiListener != null)
                        {
                            mWifiListener.onDeviceRegistrationOnServer();
                        }
                        break;
                    case "get_wifi_connection_state: SCANNING":
                        Log.d(TAG, "Device scanning for wifi");
                        // Each SCANNING reply replaces the stored runnable and schedules one more
                        // poll, so polling continues for as long as the device reports SCANNING.
                        runnable = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                sendWifiConnectionStateCommand();
                            }
                        };
                        mHandler.postDelayed(runnable, 1000);
                        break;
                    case "get_wifi_connection_state: CONNECTED":
                        Log.d(TAG, "Connected to wifi");
                        // Only the most recently stored poll is removed; a poll already running
                        // still finishes its request.
                        if (runnable != null)
                        {
                            mHandler.removeCallbacks(runnable);
                        }
                        break;
                    default:
                        // A router-list reply in XML is parsed into RemoteDevice entries. Parse
                        // errors, read errors or a stream that cannot be made all reset the step
                        // and report a connect failure.
                        if (response.startsWith("<?xml version=\"1.0\""))
                        {
                            InputStream is = ConfigureDeviceUtils.stringToInputStream(response);
                            if (is != null)
                            {
                                try
                                {
                                    if (mWifiListener != null)
                                    {
                                        mWifiListener.onDeviceFound(ConfigureDeviceUtils.getWifiRouterList(is));
                                    }
                                }
                                catch (XmlPullParserException e)
                                {
                                    e.printStackTrace();
                                    currentStep = ConfigStatus.NONE;
                                    if (mWifiListener != null)
                                    {
                                        mWifiListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.WIFI_CONNECT_FAILURE, null);
                                    }
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                    currentStep = ConfigStatus.NONE;
                                    if (mWifiListener != null)
                                    {
                                        mWifiListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.WIFI_CONNECT_FAILURE, null);
                                    }
                                }
                            }
                            else
                            {
                                currentStep = ConfigStatus.NONE;
                                if (mWifiListener != null)
                                {
                                    mWifiListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.WIFI_CONNECT_FAILURE, null);
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Receives scan-result and network-state broadcasts once registerReceiver has run. Scan
     * results drive the rescan loop; network changes drive the first setup step.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            switch (action)
            {
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    // Merges the new results and then decides whether to scan again or publish;
                    // broadcasts after completion are ignored.
                    if (!mIsScanCompleted)
                    {
                        updateWifiDeviceList(action);
                        startWifiScan();
                    }
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    if (intent.hasExtra(WifiManager.EXTRA_NETWORK_INFO))
                    {
                        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        Log.d(TAG, "Network info:" + networkInfo.isConnected());
                        // Only step NONE is handled, so network changes after the handshake has
                        // started are ignored here.
                        switch (currentStep)
                        {
                            case NONE:
                                if (networkInfo != null)
                                {
                                    Log.d(TAG, "CurrentStep" + currentStep);

                                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                                    if (wifiInfo != null)
                                    {
                                        Log.d(TAG, wifiInfo.getSSID());
                                        // The SSID must equal the configured device SSID exactly,
                                        // including any quotes that WifiInfo adds.
                                        if (deviceConfiguration != null && wifiInfo.getSSID().equals(deviceConfiguration.getSsid()))
                                        {
                                            Log.d(TAG, "connected wifi info:" + wifiInfo.getSSID());
                                            // On the device's own network the DHCP server is taken
                                            // to be the device, so its address becomes the command
                                            // target.
                                            int ipAddress = wifiManager.getDhcpInfo().serverAddress;
                                            Log.d(TAG, "IP Address:" + ipAddress);
                                            mDeviceIpAddress = formatWifiIpAddress(ipAddress);
                                            Log.d("CameraIpAddress", "Camera Ip address= " + mDeviceIpAddress);

                                            // Waits one second before setting SEND_ACCESS_TOKEN
                                            // and sending the auth and time-zone commands, in that
                                            // order.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    currentStep = ConfigStatus.SEND_ACCESS_TOKEN;
                                                    sendServerAuthCommand();
                                                    sendCityTimeZone();
                                                }

                                            }, 1000);
                                        }
                                        else
                                        {
                                            // The phone joined some other network, so the device
                                            // network is enabled again with the others disabled.
                                            if (networkID != -1)
                                            {
                                                wifiManager.enableNetwork(networkID, true);
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private String formatWifiIpAddress(int ipAddress)
    {
        String address = null;
        byte[] ipByteArray = BigInteger.valueOf(
                (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)
                        ? Integer.reverseBytes(ipAddress) : ipAddress)).
                toByteArray();
        try
        {
            address = InetAddress.getByAddress(ipByteArray).getHostAddress();
        }
        catch (UnknownHostException ex)
        {
            android.util.Log.e(TAG, "Unable to get host address.");
        }
        return address;
    }

    /**
     * Replaces the token used by the next set_server_auth command. configureDevice also sets it,
     * so a value set earlier is overwritten when setup starts.
     */
    public void setAuthKey(String oAuthToken)
    {
        apiKey = oAuthToken;
    }

    private class AndroidVersionProperties
    {
        /*
            Properties class that holds various objects / variables of interest
            for a particular version of Android.
        */
        boolean wifiInterfaceAvailable = false;
        /**
         * wifiInterfaceAvailable is set true by the network callback and false when the binding is
         * released.
         */
        boolean locationServiceEnabled = false;
    }

    /**
     * Handshake order: the receiver moves NONE to SEND_ACCESS_TOKEN, and the replies move it on to
     * SEND_WIFI_INFO and then DEVICE_REGISTRATION_INFO. Any failure or configureDevice sets it
     * back to NONE.
     */
    private enum ConfigStatus
    {
        NONE, SEND_ACCESS_TOKEN, SEND_WIFI_INFO, DEVICE_REGISTRATION_INFO
    }
}
