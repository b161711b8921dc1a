/*
 * Fetches a device's list of Wi-Fi routers over HTTP in the background and parses the XML reply
 * into DeviceWifiEntry objects with XmlWifiListContentHandler. The device address is the first
 * execute argument or, without one, the DHCP server of the current Wi-Fi network; the request goes
 * to port 80 with the get_rt_list command and Basic authorization. onPostExecute passes the list
 * to the optional Handler; every failure path yields null.
 */
package com.jalbebex.framework.core.connectivityManager.setup;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;

import com.jalbebex.framework.common.util.AppLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class QueryDeviceWifiListTask extends AsyncTask<String, String, List<DeviceWifiEntry>> {
	
	private static final String TAG = "QueryDeviceWifiListTask";
	private static final String HTTP_CMD_PART = "/?action=command&command=";
	private static final String GET_RT_LIST = "get_rt_list";
	private static final String DEVICE_PORT = "80";
	
	/**
	 * Of these codes only WIFI_LIST_AVAILABLE is sent by this task.
	 */
	public static final int NEW_APP_AVAILABLE = 1;
	public static final int NO_UPDATE = 2;
	public static final int WIFI_LIST_AVAILABLE = 3;

	private Context mContext;
	private Handler mHandler;
	
    public QueryDeviceWifiListTask(Context c)
    {
        // save our context
        mContext = c;
        // Without a handler the list can only be read through AsyncTask's get().
        mHandler = null;
    }

    /** The list goes to handler as a WIFI_LIST_AVAILABLE message (obj: the list, null on failure). */
    public QueryDeviceWifiListTask(Context c, Handler handler)
    {
        mContext = c;
        mHandler = handler;
    }
	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected void onPostExecute(List<DeviceWifiEntry> result) {
		if (mHandler != null) {
			mHandler.obtainMessage(WIFI_LIST_AVAILABLE, result).sendToTarget();
		}
	}

	@Override
	protected List<DeviceWifiEntry> doInBackground(String... params) {
		String gatewayIp = null;
		DataInputStream inputStream = null;
		List<DeviceWifiEntry> parseResult = null;
		boolean modeSet = true;
		
		// An explicit address argument takes precedence over the DHCP lookup.
		if (params.length > 0) {
			gatewayIp = params[0];
		} else {
			gatewayIp = getGatewayIp(mContext);
		}
		
		if ((gatewayIp == null) || (gatewayIp.isEmpty())) {
			return null;
		}
		
		String deviceAddressPort =  gatewayIp + ":" + DEVICE_PORT;
		String usrPass = "<username>:<password>";
		
		String http_addr = String.format("%1$s%2$s%3$s", "http://", deviceAddressPort, HTTP_CMD_PART + GET_RT_LIST);
		
		HttpURLConnection conn = null;
		try {
			URL url = new URL(http_addr);
			AppLog.i(TAG, "download xml files url %s", http_addr);
			conn = (HttpURLConnection) url.openConnection();
			
			// NO_WRAP keeps the Base64 credentials on one line, as a header value requires.
			conn.addRequestProperty("Authorization", "Basic " + Base64.encodeToString(usrPass.getBytes("UTF-8"), Base64.NO_WRAP));
			// Twenty-second limits for connecting and for each read.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			
			int responseCode = conn.getResponseCode();
			// Any status other than 200 leaves inputStream null and the task returns null.
			if (responseCode == 200) {
				inputStream = new DataInputStream(new BufferedInputStream(conn.getInputStream(), 20*1024));
			}
			if (inputStream == null) {
				return null;
			}
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// do not resolve external entities from the device response
			try {
				// A parser that lacks these features throws SAXException, which is ignored so
				// parsing still goes ahead.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			XmlWifiListContentHandler myExampleHandler = new XmlWifiListContentHandler(modeSet);
			xr.setContentHandler(myExampleHandler);
			xr.parse(new InputSource(inputStream));
			parseResult = myExampleHandler.getParsedData();
		} catch (Exception ex) {
			AppLog.e(TAG, "Error when parsing xml wi-fi list from device %s", ex.getMessage());
			ex.printStackTrace();
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return parseResult;
	}
	
	public String getGatewayIp(Context mContext){
		 WifiManager w = (WifiManager)mContext.getSystemService(mContext.WIFI_SERVICE);
		    String gatewayIp = (w.getDhcpInfo().serverAddress & 0xFF) + "." +
		            ((w.getDhcpInfo().serverAddress >> 8) & 0xFF) + "." +
		            ((w.getDhcpInfo().serverAddress >> 16) & 0xFF) + "." +
		            ((w.getDhcpInfo().serverAddress >> 24) & 0xFF) ;
		    
		    AppLog.i(TAG, "Device gateway ip address %s", gatewayIp);

		    return gatewayIp;
	}
}
