/*
 * Picks the TransportManager implementation for a TransportMode, taking each one from that class's
 * getInstance method and logging which branch was chosen.
 */
package com.jalbebex.framework.core.connectivityManager;

import android.util.Log;

import com.jalbebex.framework.common.TransportMode;

public class TransportMgrFactory {
	
	private static final String TAG = TransportMgrFactory.class.getCanonicalName();
	
	/**
	 * This method returns TransportManager based on the specified TransportMode 
	 * @param transportMode
	 * @return
	 */
	public TransportManager getTransportManager(TransportMode transportMode) {
		Log.d(TAG, "TransportMode:"+transportMode);
		
		TransportManager transportManager = null;
		
		// Switching on a null mode throws NullPointerException; WI_FI_P2P and any mode not listed
		// leave transportManager null, so callers must check the result before use.
		switch (transportMode) {
		case BLUETOOTH:
			Log.d(TAG, "getTransportManager() :BTTransportMgr instance");
			transportManager = BTTransportMgr.getInstance();
			break;
		// Router and Hubble Wi-Fi modes share the same Wi-Fi manager.
		case WI_FI_ROUTER:
		case WI_FI_HUBBLE:
			Log.d(TAG, "getTransportManager() :WiFITransportMgr instance");
			transportManager = WiFITransportMgr.getInstance();
			break;
		case WI_FI_P2P:
			Log.d(TAG, "getTransportManager() :WiFITransportMgr instance");
			break;
		case BLE:
			Log.d(TAG, "getTransportManager() :BLETransportMgr instance");
			transportManager = BLETransportMgr.getInstance();
			break;
		case LAN_WIFI_ROUTER:
		case LAN:
			transportManager = LanTransportMgr.getInstance();
		default:
			break;
		}
		
		return transportManager;
	}
}
