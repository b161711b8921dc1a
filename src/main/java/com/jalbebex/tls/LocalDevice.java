/*
 * Sends text commands to a device on the local network and picks, per call, either a TLS-PSK
 * channel held in a SecureDevice or a plain HTTP GET to the device's IP. isSupportTLS makes the
 * choice. It reads flags cached in the "tls_config" preferences under keys built from the
 * registration id, and otherwise falls back to the SecureDevice's in-memory result from its last
 * probe. performTestBlock probes the device, adopts the id it reports and persists both flags, so
 * later instances built with that id read TLS support from preferences.
 */
package com.jalbebex.tls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

/**
 * The <strong>LocalDevice</strong> class sends commands to a device on the
 * local network, over TLS-PSK when supported and plain HTTP otherwise.
 */
public class LocalDevice
{
    private static final String TAG = LocalDevice.class.getSimpleName();
    private static final boolean DEBUG = false;

    private SecureDevice secureDevice;

    private String gatewayIp;
    private String httpPort;
    private String tlsPort;
    /**
     * Registration id; stays null with the two-argument constructor until a probe supplies one,
     * and the two preference keys are derived from it.
     */
    private String regId;

    private Context context;

    private SharedPreferences sharedPreferences;
    /**
     * Keys take the form "is_tls_support_<regId>" and "is_reg_id_test_<regId>"; both are null
     * while regId is null.
     */
    private String isTlsSupportKey;
    private String isRegIdTestKey;

    private static final String IS_REG_ID_TEST_PREFIX = "is_reg_id_test";
    private static final String IS_TLS_SUPPORT_PREFIX = "is_tls_support";

    /**
     * Leaves regId and the keys null, so isSupportTLS relies only on the SecureDevice flag until a
     * probe sets an id.
     */
    public LocalDevice(Context context, String ip)
    {
        this.sharedPreferences = context.getSharedPreferences("tls_config", Context.MODE_PRIVATE);
        this.gatewayIp = ip;
        this.httpPort = "80";
        this.tlsPort = "4433";
        this.context = context;
        this.secureDevice = new SecureDevice(ip, tlsPort);
    }

    public LocalDevice(Context context, String ip,
                       String regId)
    {
        this.sharedPreferences = context.getSharedPreferences("tls_config", Context.MODE_PRIVATE);

        this.gatewayIp = ip;
        this.httpPort = "80";
        this.tlsPort = "4433";

        this.regId = regId;

        this.context = context;

        if (regId != null) {
            isRegIdTestKey = IS_REG_ID_TEST_PREFIX + "_" + regId;
            isTlsSupportKey = IS_TLS_SUPPORT_PREFIX + "_" + regId;
        }

        this.secureDevice = new SecureDevice(ip, tlsPort);
    }

    /**
     * With a pre-shared key the SecureDevice sends through TLSPSK.send instead of sendDef.
     */
    public LocalDevice(Context pContext, String ip, String regId, String psk, String pskId)
    {
        this.sharedPreferences = pContext.getSharedPreferences("tls_config", Context.MODE_PRIVATE);

        this.gatewayIp = ip;
        this.httpPort = "80";
        this.tlsPort = "4433";

        this.regId = regId;

        this.context = pContext;

        if (regId != null) {
            isRegIdTestKey = IS_REG_ID_TEST_PREFIX + "_" + regId;
            isTlsSupportKey = IS_TLS_SUPPORT_PREFIX + "_" + regId;
        }

        this.secureDevice = new SecureDevice(ip, tlsPort, psk, pskId);
    }

    public void setDeviceIp(String deviceIp)
    {
        this.gatewayIp = deviceIp;
        this.secureDevice.setIp(deviceIp);
    }


    public String getDeviceIp()
    {
        return gatewayIp;
    }

    /**
     * Compares ignoring case; a null stored IP makes this throw NullPointerException.
     */
    public boolean isSameDeviceIp(String deviceIp)
    {
        return gatewayIp.equalsIgnoreCase(deviceIp);
    }

    /**
     * Starts the asynchronous probe only when an id is known and no test result is stored for it.
     * On success the callback, running on the SecureDevice's worker thread, adopts the reported
     * id. No preferences are written here.
     */
    public void performTest()
    {
            if (regId != null) {
                if (sharedPreferences.getBoolean(isRegIdTestKey, false)) {
                    sharedPreferences.getBoolean(isTlsSupportKey, false);
                } else {
                    secureDevice.performTest(new SecureDevice.TLSTestCallback() {
                        @Override
                        public void onDone(boolean isSupportTLS, String pRegId) {
                            if (isSupportTLS) {
                                setRegId(pRegId);
                            }
                        }
                    });
                }
            }
        }



    /**
     * Blocking probe. On code 0 with a body such as "get_udid: ABC", the prefix is stripped to
     * give "ABC", which becomes regId, and both flags are persisted. The response is returned as
     * is, including failures or null.
     */
    public TLSResponse performTestBlock()
    {
        TLSResponse tlsResponse = secureDevice.performTestBlock();
        if ((tlsResponse != null) && (tlsResponse.getCode() == 0)
                && (tlsResponse.getResponse() != null)) {
            String tempRegId = tlsResponse.getResponse()
                    .replace("get_udid: ", "");
            setRegId(tempRegId);
            setSupportTLS();
        }
        return tlsResponse;
    }

    public String getUuid() throws ConnectException
    {
        String uuid = sendCommandAndGetValue("action=command&command="
                + "get_udid");
        return uuid;
    }

    public String getFwVersion() throws SocketException
    {
        String fwVersion = sendCommandAndGetValue("action=command&command="
                + "get_version");
        return fwVersion;
    }

    /**
     * Strips the command prefix to get the bare name, so "action=command&command=get_version"
     * gives "get_version". It then removes "get_version: " from the reply, turning "get_version:
     * 1.0" into "1.0". The result is null when no reply came back.
     */
    public String sendCommandAndGetValue(String command)
    {
        String realCommand = command.replace("action=command&command=", "");
        String value = sendCommandAndGetResponse(command);
        if (value != null) {
            value = value.replace(realCommand + ": ", "");
        }
        return value;
    }

    public String sendCommandAndGetValue(String command, int timeout) {
        String realCommand = command.replace("action=command&command=", "");
        String value = sendCommandAndGetResponse(command, timeout);
        if (value != null) {
            value = value.replace(realCommand + ": ", "");
        }
        return value;
    }

    public String sendCommandAndGetResponse(String command)
    {
        // The 20000 ms default applies only on the HTTP path.
        return sendCommandAndGetResponse(command, 20000);
    }

    public String sendCommandAndGetResponse(String command, int timeout)
    {
        String value = null;
        // The TLS path ignores timeout and yields a value only when the response code is 0.
        if (isSupportTLS()) {
            TLSResponse tlsResponse = secureDevice.sendCommand(command);
            if ((tlsResponse != null) && (tlsResponse.getCode() == 0)) {
                value = tlsResponse.getResponse();
            }
        } else {
            try {
                value = httpGet("http://" + gatewayIp + "/?" + command, timeout);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

     /**
      * Returns true when both stored flags for the current id are true. In every other case,
      * including no id or no stored test, the answer is the SecureDevice's in-memory flag from its
      * last probe.
      */
     public boolean isSupportTLS()
    {
        if (!TextUtils.isEmpty(regId)) {
            if (sharedPreferences.getBoolean(isRegIdTestKey, false)) {
                if (sharedPreferences.getBoolean(isTlsSupportKey, false)) {
                    return true;
                }
            } else {
                return secureDevice.isSupportTLSPSK();
            }

        }
        return secureDevice.isSupportTLSPSK();
    }

    /**
     * @return the secure (TLS-PSK) channel of this device
     */
    public SecureDevice getSecureDevice()
    {
        return secureDevice;
    }

    /**
     * Uses the same timeout in ms for connect and read. Returns null for any status outside
     * 200-299, otherwise the body lines joined without separators.
     */
    public String httpGet(String urlStr, int timeout) throws IOException
    {
        URL url = new URL(urlStr);
        long startTime = System.currentTimeMillis();

        String response = null;
        HttpURLConnection urlConnection = (HttpURLConnection) url
                .openConnection();
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);
        int statusCode = urlConnection.getResponseCode();
        if (statusCode >= 200 && statusCode < 300) {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String decodedString;
            while ((decodedString = in.readLine()) != null) {
                sb.append(decodedString);
            }
            in.close();
            response = sb.toString();
        }
        if(DEBUG)
        {
            long totalTime = System.currentTimeMillis() - startTime;
            Log.w("HttpGet", "******time : " + totalTime + "urlstr : " +  urlStr);
        }
        return response;
    }

    /**
     * Null or empty ids are ignored so the current keys stay in place; otherwise both keys are
     * rebuilt for the new id.
     */
    private void setRegId(String regId)
    {
        if (!TextUtils.isEmpty(regId)) {
            this.regId = regId;
            isRegIdTestKey = IS_REG_ID_TEST_PREFIX + "_" + regId;
            isTlsSupportKey = IS_TLS_SUPPORT_PREFIX + "_" + regId;
        }
    }

    /**
     * commit writes synchronously, so the next lookup sees both flags, including lookups from new
     * instances on the same preferences file.
     */
    private void setSupportTLS()
    {
        if (!TextUtils.isEmpty(regId)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(isRegIdTestKey, true);
            editor.putBoolean(isTlsSupportKey, true);
            editor.commit();
        }
    }

}
