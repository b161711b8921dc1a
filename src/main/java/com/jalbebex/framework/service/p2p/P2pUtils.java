package com.jalbebex.framework.service.p2p;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import base.hubble.PublicDefineGlob;
import base.hubble.command.PublishCommandRequestBody;
import base.hubble.command.RemoteCommandRequest;
import base.hubble.meapi.Device;
import base.hubble.meapi.P2p;
import base.hubble.meapi.PublicDefines;
import base.hubble.meapi.device.SendCommandResponse;
import base.hubble.meapi.p2p.GetNatTypeResponse;
import base.hubble.meapi.p2p.GetNatTypeResponseData;
import base.hubble.meapi.p2p.UpdateNatTypeResponse;

import com.jalbebex.framework.common.util.SDKSharedPreferenceHelper;
import com.jalbebex.framework.core.connectivityManager.setup.HTTPRequestSendRecvTask;
import com.calrizo.jstun_android.P2pClient;
import com.calrizo.jstun_android.RmcChannel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, so the class keeps no per-instance state; the only mutable shared value
 * is the LocalService hook, which affects all callers at once.
 */
public class P2pUtils {

	/**
	 * Lets the host app route local commands and same-LAN checks through its own channel instead
	 * of this class's HTTP and subnet logic.
	 */
	public static interface ILocalService {
		/**
		 * Receives the command already prefixed with "action=command&command=" and without the
		 * host's "/?"; returning null makes sendOpenP2pLocalSession fall back to HTTP, while any
		 * non-null text is treated as a status-200 reply.
		 */
		String sendLocalCommand(String ip, String cmd);

		/**
		 * Consulted by isCameraInSameNetwork only after mobile data is off, the subnet matches,
		 * and the device has a MAC and local IP, so it gives the final answer only in that case.
		 */
		boolean isInLocal(P2pDevice p2pDevice);
	}

	/**
	 * Static and public, so whoever sets it last wins for the whole process; when it is null,
	 * local opens go straight to HTTP and isCameraInSameNetwork returns false.
	 */
	public static ILocalService LocalService;
	
	private static final String TAG = "P2pUtils";
	/**
	 * A failed open whose reply reports more than this many connections (3 or more) marks the
	 * client to stop instead of letting it retry.
	 */
	public static final int MAX_TOTAL_P2P_CONNECTION = 2;

	/**
	 * Appended straight after the host (and any ":port" suffix), so the host string passed in must
	 * not end with a slash.
	 */
	public static final String HTTP_CMD_PART = "/?action=command&command=";

	public static final String SET_P2P_CHANNEL_MODE_PREFIX = "p2p_ses_mode_set";

	public static final String OPEN_P2P_SESSION_CMD = "get_session_key";
	public static final String OPEN_P2P_SESSION_MODE_LOCAL = "local";
	public static final String OPEN_P2P_SESSION_MODE_REMOTE = "remote";
	public static final String OPEN_P2P_SESSION_MODE_RELAY = "relay";
	public static final String OPEN_P2P_SESSION_MODE_COMBINE = "combine";

	/**
	 * Format arguments are, in order, an integer port, an IP string and a stream name; for
	 * example, port 5000 and stream "S" give
	 * "get_session_key&mode=local&port1=5000&ip=<ip>&streamname=S".
	 */
	public static final String OPEN_P2P_LOCAL = OPEN_P2P_SESSION_CMD
			+ "&mode=" + OPEN_P2P_SESSION_MODE_LOCAL
			+ "&port1=%d&ip=%s&streamname=%s";
	public static final String OPEN_P2P_REMOTE = OPEN_P2P_SESSION_CMD
			+ "&mode=" + OPEN_P2P_SESSION_MODE_REMOTE
			+ "&port1=%d&ip=%s&streamname=%s";
	/**
	 * Has no format placeholders, so the port, IP and stream arguments passed to String.format in
	 * openP2pSession are ignored and only the mode is sent.
	 */
	public static final String OPEN_P2P_RELAY = OPEN_P2P_SESSION_CMD
			+ "&mode=" + OPEN_P2P_SESSION_MODE_RELAY ;
	/**
	 * Takes the same three arguments as OPEN_P2P_LOCAL and OPEN_P2P_REMOTE, in the same order.
	 */
	public static final String OPEN_P2P_COMBINE = OPEN_P2P_SESSION_CMD
			+ "&mode=" + OPEN_P2P_SESSION_MODE_COMBINE +
			"&port1=%d&ip=%s&streamname=%s";
	public static final String CLOSE_P2P_SESSION_CMD = "close_p2p_rtsp_stun";
	/**
	 * Takes only the stream name, which must match the name used when the session was opened.
	 */
	public static final String CLOSE_P2P_CMD = CLOSE_P2P_SESSION_CMD
			+ "&streamname=%s";
	
	public static final String CLOSE_P2P_RELAY_CMD = "https://relay.example/stream/end.json?app_ip=%s&app_port=%d";
	
	private static final String ORBIT_MODEL = "0080";
	private static final String ORBIT_MODEL_SDK2_5 = "0180";
	/**
	 * Appended as ":9090" to the camera IP when isOrbitModel matches characters 2 to 5 of the
	 * registration ID.
	 */
	private static final String P2P_COMMAND_PORT = "9090";
	
	/**
	 * Arguments are an integer mode, then the stream name; for example, mode 3 and stream "X_7"
	 * give "p2p_ses_mode_set&value=3&streamname=X_7".
	 */
	public static final String SET_P2P_CHANNEL_MODE_CMD = SET_P2P_CHANNEL_MODE_PREFIX
			+ "&value=%d&streamname=%s";
	public static final String GET_P2P_CHANNEL_MODE_CMD = "p2p_ses_mode_get"
			+ "&streamname=%s";

	/**
	 * Decodes two hex digits per character, so "4142" becomes "AB"; null input gives an empty
	 * string.
	 */
	public static String hexToString(String txtInHex) {
		String civ = "";
		if (txtInHex != null) {
			// keeps the last decoded char when a pair can't be parsed
			char c = '0';
			// Integer division drops a trailing odd digit: "414" yields just "A".
			for (int i = 0; i < txtInHex.length() / 2; i++) {
				String hexItem = txtInHex.substring(i * 2, i * 2 + 2);
				try {
					int b = Integer.parseInt(hexItem, 16);
					c = (char) b;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Appended even when parsing failed, so "41zz" gives "AA" and a bad first pair
				// gives '0'.
				civ += c;
			}
		}

		return civ;
	}

	public static String getLocalIpAddress(Context appContext) {
		WifiManager wifiMan = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		int ipAddress = wifiInf.getIpAddress();
		return String.format("%d.%d.%d.%d", (ipAddress & 0xff),
				(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
	}
	
	/**
	 * Returns the Wi-Fi MAC with colons removed and letters uppercased, or null when the Wi-Fi
	 * manager, connection info or MAC is missing.
	 */
	public static String getWifiMacAddress(Context appContext) {
		String macAddress = null;
		WifiManager wm = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		if (wm != null) { 
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) {
				macAddress = wi.getMacAddress();
				if (macAddress != null) {
					macAddress = PublicDefineGlob.strip_colon_from_mac(macAddress);
					macAddress = macAddress.toUpperCase();
				}
			}
		}

		return macAddress;
	}
	
	/**
	 * Returns the MAC address of the wlan0 interface.
	 * @return  mac address or "000000000000" if it can't be read
	 */
	public static String getWifiMacAddressFromHardware() {
		// Only the interface whose name equals this, ignoring case, is read; any other interfaces
		// are skipped.
		String interfaceName = "wlan0";
		try {
			// Any exception from enumerating interfaces or reading the hardware address drops
			// through to the zero fallback at the end.
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			if (interfaces == null || interfaces.size() <= 0) {
				return "000000000000";
			}
			for (NetworkInterface intf : interfaces) {
				if (!interfaceName.equalsIgnoreCase(intf.getName()))
					continue;
				
				// A wlan0 interface with no readable hardware address returns the fallback right
				// away instead of looking further.
				byte[] mac = intf.getHardwareAddress();
				if (mac==null) return "000000000000";
				
				// "%02X" prints each byte as two uppercase hex digits and treats negative bytes as
				// unsigned, so a 6-byte address becomes 12 characters and a byte of -1 becomes
				// "FF".
				StringBuilder buf = new StringBuilder();
				for (byte aMac : mac)
					buf.append(String.format("%02X", aMac));
				return buf.toString();
			}
		} catch (Exception ex) {
			
		}
		// Reached when no interface is named wlan0 or when an exception was caught.
		return "000000000000";
	}


	/**
	 * Init a p2p client for combine mode.
	 */
	public static P2pClient initCombineP2pClients(){
		P2pClient newP2pClient = initP2pClient(1); // Combine mode uses the remote p2p mode
		
		// Channel type 1 later steers closeP2pSession toward the remote close command rather than
		// the local HTTP one.
		if (newP2pClient != null) 
			newP2pClient.setRmcChannelType(1);
			
		return newP2pClient;
	}
	
	/**
	 * p2pMode is stored on the client and later chooses how openP2pSession sends its command: 0
	 * goes local, 2 goes relay, and any other value goes remote.
	 */
	public static P2pClient initP2pClient(int p2pMode){
		P2pClient newP2pClient = new P2pClient(null);
		newP2pClient.setP2pMode(p2pMode); // p2pMode, 0=local, 1=remote, 2=relay
		
		final int timeoutInitStunMs = 10000; // 10 seconds
		// Local mode uses STUN mode 0 and every other mode uses 1, so relay clients are set up the
		// same way as remote ones.
		int stunMode = 1;
		
		if (p2pMode == 0) {
			stunMode = 0;
		}
		else {
			stunMode = 1;
		}
		
		// Retry init stun every 3 seconds until the timeout is reached
		final long initStunEndTime = System.currentTimeMillis() + timeoutInitStunMs;
		// If an attempt returns at once, tries run near 0, 3, 6 and 9 seconds, so at most four
		// attempts fit before the 10-second deadline.
		do {
			newP2pClient.initStunClient(stunMode);
			if (newP2pClient.isStunClientValid()) {
				break;
			}
			Log.d(TAG, "P2PUtils init stun client failed, retry");
			// The failed stun client is torn down before sleeping so that the next initStunClient
			// starts from scratch.
			newP2pClient.destroyStunClient();
			
			try {
				// An interrupt is swallowed here, so it neither ends the retries nor stays set on
				// the thread.
				Thread.sleep(3000);
			} catch (InterruptedException ex) {
			}
			
		} while (System.currentTimeMillis() < initStunEndTime);
		
		// The client is returned even after the deadline passes with an invalid stun client, so
		// callers must check isStunClientValid before use.
		return newP2pClient;
	}
	
	/**
	 * Accepts null so that callers can clean up without checking first.
	 */
	public static void cleanupP2pClients(P2pClient p2pClients){
		if (p2pClients != null) {
			p2pClients.destroy();
		}
	}
	
	/**
	 * Sends a close command only when the stun client is still running and at least one of
	 * destination IP, destination port, server IP or server port was filled in; -1 ports and empty
	 * IPs count as unset.
	 */
	public static void closeP2pSession(P2pClient currentP2pClient, String userToken){
		Log.d(TAG, "Destroying p2p session...");
		getWifiMacAddressFromHardware();
		
		if (currentP2pClient != null) {
			
			Log.d(TAG, String.format("Destroy p2p session, isRunning? %d", 
						currentP2pClient == null ? 0: (currentP2pClient.getStunClient().isRunning() ? 1:0)));
			
			if (currentP2pClient != null) {
				if (currentP2pClient.getStunClient().isRunning()){
					if (!TextUtils.isEmpty(currentP2pClient.getDestIp()) || 
							(currentP2pClient.getDestPort() != -1) ||
							!TextUtils.isEmpty(currentP2pClient.getServerIp()) ||
							(currentP2pClient.getServerPort() != -1)){
						
						// Channel type 0 closes over local HTTP to the camera; type 1 closes
						// through the cloud with the user token; type 2 sends nothing.
						if (currentP2pClient.getRmcChannel().getRmcChannelType() == 0){
							String orbitSuffix = "";
							// Orbit models take commands on a separate port
							if (currentP2pClient.getRegistrationId() != null && isOrbitModel(currentP2pClient.getRegistrationId().substring(2, 6)))
								orbitSuffix = ":" + P2P_COMMAND_PORT;
							// The registration ID, when not null, must have at least six
							// characters, because characters 2 to 5 are read as the model ID.
							sendCloseLocalSessionCmd(currentP2pClient.getDestIp() + orbitSuffix, currentP2pClient.getStreamName());
						}
						else if (currentP2pClient.getRmcChannel().getRmcChannelType() == 1) {
							// Blocks the calling thread until the cloud request or publish
							// returns.
							sendCloseRemoteSessionCmd(userToken, currentP2pClient.getRegistrationId(), currentP2pClient.getStreamName());
						}
						else if (currentP2pClient.getRmcChannel().getRmcChannelType() == 2){
						}
					}
				}
			}
		}
		
		Log.d(TAG, "Destroying p2p session...DONE");
	}
	
	/**
	 * Same checks as closeP2pSession, but only channel type 0 sends anything, on a background
	 * thread; remote and relay sessions are left unclosed by this variant.
	 */
	public static void closeP2pSessionAsync(P2pClient currentP2pClient){
		Log.d(TAG, "Destroying p2p session async...");
		getWifiMacAddressFromHardware();
		
		if (currentP2pClient != null) {
			
			Log.d(TAG, String.format("Destroy p2p session async, isRunning? %d", 
						currentP2pClient == null ? 0: (currentP2pClient.getStunClient().isRunning() ? 1:0)));
			
			if (currentP2pClient != null) {
				if (currentP2pClient.getStunClient().isRunning()){
					if (!TextUtils.isEmpty(currentP2pClient.getDestIp()) || 
							(currentP2pClient.getDestPort() != -1) ||
							!TextUtils.isEmpty(currentP2pClient.getServerIp()) ||
							(currentP2pClient.getServerPort() != -1)){
						
						// The checks run on the caller's thread; only the HTTP request runs on the
						// new thread.
						if (currentP2pClient.getRmcChannel().getRmcChannelType() == 0){
							String orbitSuffix = "";
							if (currentP2pClient.getRegistrationId() != null && isOrbitModel(currentP2pClient.getRegistrationId().substring(2, 6)))
								orbitSuffix = ":" + P2P_COMMAND_PORT;
							sendCloseLocalSessionCmdAsync(currentP2pClient.getDestIp() + orbitSuffix, currentP2pClient.getStreamName());
						}
						else if (currentP2pClient.getRmcChannel().getRmcChannelType() == 1) {
						}
						else if (currentP2pClient.getRmcChannel().getRmcChannelType() == 2){
						}
					}
				}
			}
		}
		
		Log.d(TAG, "Destroying p2p session async...DONE");
	}
	
	/**
	 * numberOfClients only decides whether any client is built: 0 or less returns null, and any
	 * positive count builds exactly one.
	 */
	public static P2pClient initP2pCLients(int numberOfClients, int p2pMode){
		P2pClient newP2pClient = null;
		if (numberOfClients > 0) {
			newP2pClient = new P2pClient(null);
			try {
				// If initP2pClient throws, the placeholder created just above is what gets
				// returned, with no STUN setup.
				newP2pClient = initP2pClient(p2pMode);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return newP2pClient;
	}
	
	/**
	 * When the model already starts with the manufacturer, only the model is used; otherwise the
	 * two are joined with "_". For example, "acme" and "X1" give "Acme_X1". The startsWith check
	 * is case-sensitive.
	 */
	public static String getDeviceName() {
	    String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    if (model.startsWith(manufacturer)) {
	        return capitalize(model);
	    } else {
	        return capitalize(manufacturer) + "_" + model;
	    }
	}


	/**
	 * Uppercases only the first character and leaves the rest as is; null or empty gives "".
	 */
	private static String capitalize(String str) {
	    if (str == null || str.length() == 0) {
	        return "";
	    }
	    char first = str.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return str;
	    } else {
	        return Character.toUpperCase(first) + str.substring(1);
	    }
	}
	
	/**
	 * Gives "v" plus the package's versionName, or "invalid" when the context is null or the
	 * package can't be found.
	 */
	public static String getAppVersion(Context context){
		String versionName = "invalid";
		if (context != null){
			PackageManager pm = context.getPackageManager();
			try {
	            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
	            versionName = "v" + pInfo.versionName;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	            versionName = "invalid";
	        }
		}
		
		return versionName;
	}


	/**
	 * Returns null when the context is null or the request fails with an I/O error; otherwise
	 * returns whatever P2p.getNatType returns.
	 */
	public static GetNatTypeResponse requestNatType(Context context) {
		GetNatTypeResponse natTypeRes = null;
		if (context != null) {
			String networkOperator = null;
			TelephonyManager teleMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (teleMan != null) {
				networkOperator = teleMan.getNetworkOperator();
				// The underscored name and the SIM values are only logged; just networkOperator is
				// sent to the server.
				String networkOperatorName = teleMan.getNetworkOperatorName().replace(" ", "_");
				String simOperator = teleMan.getSimOperator();
				String simOperatorName = teleMan.getSimOperatorName();
				Log.d(TAG, String.format("networkOperator %s, networkOperatorName %s, simOperator %s, simOperatorName %s", 
						networkOperator, networkOperatorName, simOperator, simOperatorName));
			}
			
			try {
				// Sets a shared HTTP timeout in PublicDefines, so it also applies to later
				// requests made through that class.
				PublicDefines.setHttpTimeout(10000); // 10 seconds
				// networkOperator stays null when there is no TelephonyManager, and the request is
				// still made with null.
				natTypeRes = P2p.getNatType(networkOperator);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return natTypeRes;
	}
	
	/**
	 * Result is -1 when no usable answer arrives (null response, non-200 status or null data), 0
	 * for symmetric NAT, and 1 for any other reported type.
	 */
	public static int getNatType(Context context){
		int p2pNatType = -1; // NULL
		GetNatTypeResponse natTypeRes = requestNatType(context);
		String nat_type = null;
		if (natTypeRes != null) {
			if (natTypeRes.getStatus() == 200) {
				GetNatTypeResponseData natTypeResData = natTypeRes.getData();
				if (natTypeResData != null) {
					nat_type = natTypeResData.getNat_type();
					Log.d(TAG, "Query NAT type result: " + nat_type);
				}
				else
					Log.d(TAG, "Query NAT type data NULL");
			}
			else
				Log.d(TAG, "Query NAT type res: " + natTypeRes.getStatus() + ", msg: " + natTypeRes.getMessage());
		}
		else
			Log.d(TAG, "Query NAT type response is NULL");
		
		// The value is lowercased before the "symmetric" search; for example, "Symmetric NAT" and
		// "7" both map to 0, while "port restricted" maps to 1.
		if (nat_type != null) {
			nat_type = nat_type.toLowerCase();
			// 0: symmetric NAT, 1: not symmetric
			if (nat_type.contains("symmetric") 
				|| nat_type.equalsIgnoreCase("4")
				|| nat_type.equalsIgnoreCase("5")
				|| nat_type.equalsIgnoreCase("6")
				|| nat_type.equalsIgnoreCase("7")	
				|| nat_type.equalsIgnoreCase("8"))
				p2pNatType = 0;
			else 
				p2pNatType = 1;
		}
		
		return p2pNatType;
	}
	
	/**
	 * Makes its own server request, so calling both this and getNatType costs two round trips; any
	 * failure yields false.
	 */
	public static boolean shouldUpdateNatType(Context context){
		boolean shouldUpdate = false;
		GetNatTypeResponse natTypeRes = requestNatType(context);
		
		if (natTypeRes != null) {
			if (natTypeRes.getStatus() == 200) {
				GetNatTypeResponseData natTypeResData = natTypeRes.getData();
				if (natTypeResData != null) {
					shouldUpdate = natTypeResData.isNeed_send_nat_info(); 
					Log.d(TAG, "Query send NAT succeeded, should send nat info? " + shouldUpdate);
				}
				else
					Log.d(TAG, "Query send NAT data NULL");
			}
			else
				Log.d(TAG, "Query send NAT failed, res: " + natTypeRes.getStatus() + ", msg: " + natTypeRes.getMessage());
		}
		else 
			Log.d(TAG, "Query send NAT response NULL");
			
		
		return shouldUpdate;
	}
	
	/**
	 * Outcomes are only logged and exceptions are caught, so callers can't tell whether the upload
	 * succeeded.
	 */
	public static void uploadNatType(String networkOperatorCode, String networkOperatorName,
			String natType, String carrierId, String hardwareId, String softwareId){
		try {
			UpdateNatTypeResponse updateNatTypeRes = 
					P2p.updateNatType(networkOperatorCode, networkOperatorName, natType, carrierId, hardwareId, softwareId);
			
			if (updateNatTypeRes != null) {
				if (updateNatTypeRes.getStatus() == 200) {
					Log.d(TAG, "Update NAT type succeeded");
				}
				else
					Log.d(TAG, "Update NAT type failed, status: " + updateNatTypeRes.getStatus());
			}
			else
				Log.d(TAG, "Update NAT type return null");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches on both P2pService's class name and this app's package, so a same-named service in
	 * another package doesn't count.
	 */
	public static boolean isP2pServiceRunning(Context c) {
	    ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (P2pService.class.getName().equals(service.service.getClassName())
	        		&& c.getPackageName().equals(service.service.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * 
	 * @param currP2pClients
	 * @param mUserToken
	 * @return true: Open p2p session succeeded
	 *		   false: otherwise
	 */
	public static boolean openP2pSession(P2pClient currP2pClients, String mUserToken){
		// result turns true only on an "error=200" reply that yields a non-empty destination IP or
		// server IP.
		boolean result = false;
		getWifiMacAddressFromHardware();
		
		if (currP2pClients != null) {
			String response = null; 
			// Reset before each open so a flag left from a previous session doesn't carry over.
			currP2pClients.setHasPsInfoInResponse(false);
			
			// Each open uses a new "<wlan0 MAC>_<random>" name, which the close and mode-switch
			// commands must later repeat.
			generateStreamName(currP2pClients);
			
			// Mode 0 uses the stun client's local port and IP; the other modes use its public port
			// and IP.
			if (currP2pClients.getP2pMode() == 0) {
				String cmd = String.format(Locale.US, P2pUtils.OPEN_P2P_LOCAL, currP2pClients
						.getStunClient().getLocal_port(), currP2pClients
						.getStunClient().getLocal_ip(), currP2pClients.getStreamName());
				Log.d(TAG, "Opening p2p local cmd: " + cmd + ", for camera: " + currP2pClients.getRegistrationId());

				String orbitSuffix = "";
				// Orbit models take commands on a separate port
				if (currP2pClients.getRegistrationId() != null && isOrbitModel(currP2pClients.getRegistrationId().substring(2, 6)))
					orbitSuffix = ":" + P2P_COMMAND_PORT;

				// Goes through LocalService first when it is set; the Integer status in the pair
				// is ignored here and only the text is kept.
				Pair<Integer, String> p2pPairResponse = sendOpenP2pLocalSession(new StringBuilder()
						.append(currP2pClients.getDestIp()).append(orbitSuffix).toString(),
						cmd);

				if (p2pPairResponse != null) {
					response = p2pPairResponse.second;
				}
			} else if (currP2pClients.getP2pMode() == 2) {
				// relay mode
				if (!SDKSharedPreferenceHelper.getInstance().getBoolean("mqtt_p2p_enable", false)) {
					// With the flag off, relay mode goes through Device.sendCommand using the
					// plain relay command.
					String cmd = String.format(Locale.US, "action=command&command=" + P2pUtils.OPEN_P2P_RELAY, currP2pClients
							.getStunClient().getPublic_port(), currP2pClients.getStunClient()
							.getPublic_ip(), currP2pClients.getStreamName());

					Log.d(TAG, "Opening p2p relay cmd: " + cmd + ", for camera: " + currP2pClients.getRegistrationId());
					response = sendOpenP2pRemoteSession(mUserToken, currP2pClients.getRegistrationId(), cmd);
				} else {
					// With the flag on, relay mode publishes only the command and mode, without
					// the client's NAT address or stream ID.
					PublishCommandRequestBody.Builder builder = new PublishCommandRequestBody.Builder();
					builder.setCommand(P2pUtils.OPEN_P2P_SESSION_CMD)
							.setStreamMode(P2pUtils.OPEN_P2P_SESSION_MODE_RELAY);
					PublishCommandRequestBody publishCommandRequestBody = builder.create();
					RemoteCommandRequest remoteCommandRequest = new RemoteCommandRequest();
					remoteCommandRequest.setApiKey(mUserToken);
					remoteCommandRequest.setRegistrationId(currP2pClients.getRegistrationId());
					remoteCommandRequest.setPublishCommandRequestBody(publishCommandRequestBody);
					response = P2PCommandUtils.sendRemoteCommand(remoteCommandRequest);
				}
			} else {
				// remote mode
				if (!SDKSharedPreferenceHelper.getInstance().getBoolean("mqtt_p2p_enable", false)) {
					// The "action=command&command=" prefix is needed on the Device.sendCommand
					// path but not on the publish path below, which carries the command in
					// separate fields.
					String cmd = String.format(Locale.US, "action=command&command=" + P2pUtils.OPEN_P2P_REMOTE, currP2pClients
							.getStunClient().getPublic_port(), currP2pClients.getStunClient()
							.getPublic_ip(), currP2pClients.getStreamName());

					Log.d(TAG, "Opening p2p remote cmd: " + cmd + ", for camera: " + currP2pClients.getRegistrationId());
					response = sendOpenP2pRemoteSession(mUserToken, currP2pClients.getRegistrationId(), cmd);
				} else {
					// This formatted string is only logged; what is actually sent is the builder's
					// separate fields.
					String cmd = String.format(Locale.US, P2pUtils.OPEN_P2P_REMOTE, currP2pClients
							.getStunClient().getPublic_port(), currP2pClients.getStunClient()
							.getPublic_ip(), currP2pClients.getStreamName());
					Log.d(TAG, "Opening p2p remote cmd: " + cmd);
					PublishCommandRequestBody.Builder builder = new PublishCommandRequestBody.Builder();
					builder.setCommand(P2pUtils.OPEN_P2P_SESSION_CMD)
							.setClientNatIp(currP2pClients.getStunClient().getPublic_ip())
							.setClientNatPort(currP2pClients.getStunClient().getPublic_port() + "")
							.setStreamMode(P2pUtils.OPEN_P2P_SESSION_MODE_REMOTE)
							.setStreamId(currP2pClients.getStreamName());
					PublishCommandRequestBody publishCommandRequestBody = builder.create();
					RemoteCommandRequest remoteCommandRequest = new RemoteCommandRequest();
					remoteCommandRequest.setApiKey(mUserToken);
					remoteCommandRequest.setRegistrationId(currP2pClients.getRegistrationId());
					remoteCommandRequest.setPublishCommandRequestBody(publishCommandRequestBody);
					response = P2PCommandUtils.sendRemoteCommand(remoteCommandRequest);
				}
			}

			Log.d(TAG, "Opening p2p res: " + response);
			if (response != null) {
				// "NA" ends the attempt with false and no retry, unlike openP2pCombineSession,
				// which waits one second first.
				if (response.equalsIgnoreCase("NA")) {
					Log.d(TAG, "body of p2p_rtsp_stun command result is \"NA\"");
				} else {
					// The error code sits between "error=" and the first comma, and the body
					// follows that comma: "error=200,ip=<ip>&port1=5000&key=4142" gives error
					// "200" and a body of "ip=<ip>&port1=5000&key=4142".
					int startIdx = response.indexOf("error=") + 6;
					int endIdx = response.indexOf(",");

					String error = null;
					try {
						// Without a comma, endIdx is -1 and substring throws, so error stays null
						// and the reply is treated as failed.
						error = response.substring(startIdx, endIdx);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					Log.i(TAG, "error: " + error);

					String p2pResponse = null;
					try {
						// Without a comma, endIdx + 1 is 0, so the body is the whole response.
						p2pResponse = response.substring(endIdx + 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.d(TAG, "OPEN_P2P_SESSION response body: " + p2pResponse);

					if (error != null && !TextUtils.isEmpty(p2pResponse)) {
						// Entries are later matched by trimmed prefix, and "ip=" doesn't match
						// "sip=..." because the match anchors at the start of each entry.
						String[] p2pResponseArr = parseP2pResponse(p2pResponse);

						if (error.equalsIgnoreCase("200")) {

							Log.d(TAG, "curr_p2p_client p2p mode: "
									+ currP2pClients.getStunClient().getP2pMode());

							try {
								// A missing key gives "", so the destination IP becomes empty
								// rather than null.
								currP2pClients.setDestIp(getP2pResponseValue(p2pResponseArr, "ip="));

								try {
									// A missing or non-numeric "port1=" throws
									// NumberFormatException here, which is caught, leaving the
									// previous port in place.
									currP2pClients.setDestPort(Integer.parseInt(getP2pResponseValue(p2pResponseArr, "port1=")));
								} catch(NumberFormatException e) {
									e.printStackTrace();
								}

								currP2pClients.setEncKey(hexToString(getP2pResponseValue(p2pResponseArr, "key=")));

								try {
									// upnp is optional: a parse failure is silently ignored and
									// the old value kept.
									currP2pClients.setUpnp(Integer.parseInt(getP2pResponseValue(p2pResponseArr, "upnp=")));
								} catch(NumberFormatException e) {
								}

								Log.d(TAG, "camera ip: " + currP2pClients.getDestIp()
										+ ", port: " + currP2pClients.getDestPort());

								currP2pClients.setEncKey(hexToString(getP2pResponseValue(p2pResponseArr, "key=")));
								currP2pClients.setServerIp(getP2pResponseValue(p2pResponseArr, "sip="));
								try {
									currP2pClients.setServerPort(Integer.parseInt(getP2pResponseValue(p2pResponseArr, "sp=")));
								} catch(NumberFormatException e) {
									e.printStackTrace();
								}

								// rn is hex-decoded like the key, so "3031" becomes "01".
								currP2pClients.setRandomNumber(hexToString(getP2pResponseValue(p2pResponseArr, "rn=")));

								Log.d(TAG, "server ip: " + currP2pClients.getServerIp() + ", server port: " + currP2pClients.getServerPort());
							} catch (Exception e) {
								Log.e(TAG, Log.getStackTraceString(e));
								Log.d(TAG, "Parse result error when create p2p connection.");
							}

							// Success needs either a camera IP or a server IP; having both empty
							// means there is nowhere to connect.
							if (TextUtils.isEmpty(currP2pClients.getDestIp()) && TextUtils.isEmpty(currP2pClients.getServerIp())) {
								Log.d(TAG, "Failed to get camera info");
							} else {
								Log.d(TAG, "Get camera info >>>>");
								result = true;
							}
						} else {
							int totalConnection = 0;
							try {
								// The key contains a space, so the entry must read exactly "total
								// connection=<n>" after trimming.
								totalConnection = Integer.parseInt(getP2pResponseValue(p2pResponseArr, "total connection="));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							Log.d(TAG, "Open p2p session failed, error: " + error
									+ ", totalConnection? " + totalConnection);

							// For example, "total connection=3" is above the limit of 2 and stops
							// the client; 2 or an unparsable value (left at 0) allows retrying.
							if (totalConnection > MAX_TOTAL_P2P_CONNECTION) {
								currP2pClients.setShouldStop(true); // force to exit
							}
						}
					} else {
						Log.d(TAG, "Open p2p session failed, error is null");
					}
				}
			} else {
				// A null reply (no local or cloud answer) destroys the client and sets device
				// status to 0, so it must be rebuilt with initP2pClient before another try.
				currP2pClients.destroy();
				currP2pClients.setDeviceStatus(0);
				Log.d(TAG, "P2p session create failed, response is null");
			}
		} else {
			Log.d(TAG, "Open p2p session failed, p2p client is null");
		}
		
		return result;
	}

	/**
	 * does the same thing as openP2pSession except that the cmd result is given from module side
	 */
    public static boolean openP2pSessionWithResponse(P2pClient currP2pClients, String response) {
        // Fills the server-side fields from a reply that was obtained elsewhere; the destination
        // IP must already be set on the client if no server IP is returned.
        boolean result = false;
        getWifiMacAddressFromHardware();

        // Each value defaults to null when Utils.getValueFromString doesn't supply one.
        String key = Utils.getValueFromString(response, "key", null);
        String sip = Utils.getValueFromString(response, "sip", null);
        String sp = Utils.getValueFromString(response, "sp", null);
		String rn = Utils.getValueFromString(response, "rn", null);
        Log.i(TAG, "key: " + key + ", sip: " + sip + ", sp: " + sp + ", rn: " + rn);

        if (currP2pClients != null) {
	        // hexToString(null) gives "", so a missing key leaves an empty encryption key.
	        currP2pClients.setEncKey(hexToString(key));
            currP2pClients.setServerIp(sip);
            try {
                // Integer.parseInt(null) also throws NumberFormatException, so a missing "sp"
                // keeps the old server port.
                currP2pClients.setServerPort(Integer.parseInt(sp));
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }

            currP2pClients.setRandomNumber(hexToString(rn));

            Log.d(TAG, "server ip: " + currP2pClients.getServerIp() + ", server port: " + currP2pClients.getServerPort());

            if (TextUtils.isEmpty(currP2pClients.getDestIp()) && TextUtils.isEmpty(currP2pClients.getServerIp())) {
                Log.d(TAG, "Failed to get camera info");
            } else {
                Log.d(TAG, "Get camera info >>>>");
                result = true;
            }
        } else {
            // The fixed count equals the limit, so the stop branch below is not taken.
            int totalConnection = MAX_TOTAL_P2P_CONNECTION;
            Log.d(TAG, "Open p2p session failed, totalConnection? " + totalConnection);

            if (totalConnection > MAX_TOTAL_P2P_CONNECTION) {
                currP2pClients.setShouldStop(true); // force to exit
            }
        }
        return result;
    }

	/**
	 * 
	 * @param currP2pClients
	 * @param userToken
	 * @return true: Open p2p session succeeded
	 *		   false: otherwise
	 */
	public static boolean openP2pCombineSession(P2pClient currP2pClients, String userToken){
		// currP2pClients must not be null: generateStreamName tolerates null, but the mode check
		// right after it dereferences the client.
		boolean result = false;
		getWifiMacAddressFromHardware();
		
		String response = null;
		
		generateStreamName(currP2pClients);
		
		// Local mode sends the plain local command, not the combine one, exactly as in
		// openP2pSession.
		if (currP2pClients.getP2pMode() == 0) {
			// local
			String cmd = String.format(Locale.US, P2pUtils.OPEN_P2P_LOCAL, currP2pClients
					.getStunClient().getLocal_port(), currP2pClients
					.getStunClient().getLocal_ip(), currP2pClients.getStreamName());
			Log.d(TAG, "Opening p2p local cmd: " + cmd + ", for camera: " + currP2pClients.getRegistrationId());

			String orbitSuffix = "";
			// Orbit models take commands on a separate port
			if (currP2pClients.getRegistrationId() != null && isOrbitModel(currP2pClients.getRegistrationId().substring(2, 6)))
				orbitSuffix = ":" + P2P_COMMAND_PORT;

			Pair<Integer, String> p2pPairResponse = sendOpenP2pLocalSession(new StringBuilder()
					.append(currP2pClients.getDestIp()).append(orbitSuffix).toString(),
					cmd);

			if (p2pPairResponse != null) {
				response = p2pPairResponse.second;
			}

		} else if (currP2pClients.getP2pMode() == 2) {
			// relay mode
			if (!SDKSharedPreferenceHelper.getInstance().getBoolean("mqtt_p2p_enable", false)) {
				// Unlike openP2pSession, relay mode with the flag off sends the combine command
				// with the public port, IP and stream name.
				String cmd = String.format(Locale.US, "action=command&command=" + P2pUtils.OPEN_P2P_COMBINE, currP2pClients
						.getStunClient().getPublic_port(), currP2pClients.getStunClient()
						.getPublic_ip(), currP2pClients.getStreamName());

				Log.d(TAG, "Open p2p combine cmd: " + cmd + ", for camera: " + currP2pClients.getRegistrationId());
				response = sendOpenP2pRemoteSession(userToken, currP2pClients.getRegistrationId(), cmd);
			} else {
				// This string is only logged; the publish below sends combine mode with the NAT
				// address and stream ID.
				String cmd = P2pUtils.OPEN_P2P_RELAY;
				Log.d(TAG, "Opening p2p relay cmd: " + cmd + ", for camera: " + currP2pClients.getRegistrationId());
				PublishCommandRequestBody.Builder builder = new PublishCommandRequestBody.Builder();
				builder.setCommand(P2pUtils.OPEN_P2P_SESSION_CMD)
						.setClientNatIp(currP2pClients.getStunClient().getPublic_ip())
						.setClientNatPort(currP2pClients.getStunClient().getPublic_port() + "")
						.setStreamMode(P2pUtils.OPEN_P2P_SESSION_MODE_COMBINE)
						.setStreamId(currP2pClients.getStreamName());
				PublishCommandRequestBody publishCommandRequestBody = builder.create();
				RemoteCommandRequest remoteCommandRequest = new RemoteCommandRequest();
				remoteCommandRequest.setApiKey(userToken);
				remoteCommandRequest.setRegistrationId(currP2pClients.getRegistrationId());
				remoteCommandRequest.setPublishCommandRequestBody(publishCommandRequestBody);
				response = P2PCommandUtils.sendRemoteCommand(remoteCommandRequest);
			}
		} else {
			if (!SDKSharedPreferenceHelper.getInstance().getBoolean("mqtt_p2p_enable", false)) {
				String cmd = String.format(Locale.US, "action=command&command=" + P2pUtils.OPEN_P2P_COMBINE, currP2pClients
						.getStunClient().getPublic_port(), currP2pClients.getStunClient()
						.getPublic_ip(), currP2pClients.getStreamName());
				Log.d(TAG, "Open p2p combine cmd: " + cmd + ", for camera: " + currP2pClients.getRegistrationId());

				response = sendOpenP2pRemoteSession(userToken, currP2pClients.getRegistrationId(), cmd);
			} else {
				// Only logged, like in openP2pSession; the builder fields carry the actual
				// request.
				String cmd = String.format(Locale.US, P2pUtils.OPEN_P2P_COMBINE, currP2pClients
						.getStunClient().getPublic_port(), currP2pClients.getStunClient()
						.getPublic_ip(), currP2pClients.getStreamName());
				Log.d(TAG, "Opening p2p remote cmd: " + cmd + ", for camera: " + currP2pClients.getRegistrationId());
				PublishCommandRequestBody.Builder builder = new PublishCommandRequestBody.Builder();
				builder.setCommand(P2pUtils.OPEN_P2P_SESSION_CMD)
						.setClientNatIp(currP2pClients.getStunClient().getPublic_ip())
						.setClientNatPort(currP2pClients.getStunClient().getPublic_port() + "")
						.setStreamMode(P2pUtils.OPEN_P2P_SESSION_MODE_COMBINE)
						.setStreamId(currP2pClients.getStreamName());
				PublishCommandRequestBody publishCommandRequestBody = builder.create();
				RemoteCommandRequest remoteCommandRequest = new RemoteCommandRequest();
				remoteCommandRequest.setApiKey(userToken);
				remoteCommandRequest.setRegistrationId(currP2pClients.getRegistrationId());
				remoteCommandRequest.setPublishCommandRequestBody(publishCommandRequestBody);
				response = P2PCommandUtils.sendRemoteCommand(remoteCommandRequest);
			}
		}

		Log.d(TAG, "Open p2p combine cmd res: " + response);
		
		if (response != null) {
			// Sleeps one second, then returns false, so the caller decides whether to call again
			// after the pause.
			if (response.equalsIgnoreCase("NA")){
				Log.d(TAG, "body of p2p_rtsp_stun command result is \"NA\" retry after 1s. ");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else {
				// Same "error=<code>,<body>" split as in openP2pSession, with the same outcomes
				// when the comma or "error=" is missing.
				int startIdx = response.indexOf("error=") + 6;
				int endIdx = response.indexOf(",");
				
				String error = null;
				try {
					error = response.substring(startIdx, endIdx);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Log.i(TAG, "error: " + error);

				String p2pResponse = null;				
				try {
					p2pResponse = response.substring(endIdx + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d(TAG, "OPEN_P2P_SESSION response body: " + p2pResponse);
				
				if (error != null && !TextUtils.isEmpty(p2pResponse)){
					String[] p2pResponseArr = parseP2pResponse(p2pResponse);
					if (error.equalsIgnoreCase("200")){
						// The key is set before the try block, so it is stored even if later
						// parsing throws.
						currP2pClients.setEncKey(hexToString(getP2pResponseValue(p2pResponseArr, "key=")));
						
						try {
							currP2pClients.setDestIp(getP2pResponseValue(p2pResponseArr, "ip="));
							try{
								currP2pClients.setDestPort(Integer.parseInt(getP2pResponseValue(p2pResponseArr, "port1=")));
							} catch (NumberFormatException e){
								e.printStackTrace();
							}
							
							currP2pClients.setServerIp(getP2pResponseValue(p2pResponseArr, "sip="));
							
							try{
								currP2pClients.setServerPort(Integer.parseInt(getP2pResponseValue(p2pResponseArr, "sp=")));
							} catch (NumberFormatException e){
								e.printStackTrace();
							}
							
							currP2pClients.setRandomNumber(hexToString(getP2pResponseValue(p2pResponseArr, "rn=")));
							
							Log.d(TAG, "camera ip: " + currP2pClients.getDestIp() 
									+ ", port: " + currP2pClients.getDestPort()
									+ ", key: " + currP2pClients.getEncKey());
							Log.d(TAG, "relay server ip: " + currP2pClients.getServerIp() 
									+ ", server port: " + currP2pClients.getServerPort()
									+ ", rn: " + currP2pClients.getRandomNumber());
							
							// Same success rule: a camera IP or a relay server IP is enough.
							if (TextUtils.isEmpty(currP2pClients.getDestIp()) && TextUtils.isEmpty(currP2pClients.getServerIp())){
								Log.d(TAG, "Failed to get camera info");
							}
							else {
								Log.d(TAG, "Got camera info >>>>");
								result = true;
							}
						} catch (Exception ex){
							ex.printStackTrace();
							Log.d(TAG, "Parse result error when create p2p connection.");
						}
						
					} else {	
						int totalConnection = 0;
						try {
							totalConnection = Integer.parseInt(getP2pResponseValue(p2pResponseArr, "total connection="));
						} catch(NumberFormatException e){
							e.printStackTrace();
						}
						Log.d(TAG, "Open p2p session failed, error: " + error 
								+ ", totalConnection? " + totalConnection);	
						
						// Stops the client when the camera reports more than
						// MAX_TOTAL_P2P_CONNECTION sessions.
						if (totalConnection > MAX_TOTAL_P2P_CONNECTION){
							currP2pClients.setShouldStop(true); // force to exit
						}
					}
				}
				else
					Log.d(TAG, "Open combine session failed, error is null");
			}
		}
		else {
			// Unlike openP2pSession, a null reply leaves the client alive and its device status
			// unchanged.
			Log.d(TAG, "P2P combine session create failed");
		}
		
		return result;
	}

	/**
	 * Returns the camera's reply body only when the cloud call returns status 200 with device
	 * response data; any other status, missing data or I/O error gives null.
	 */
	public static String sendOpenP2pRemoteSession(String userToken,
			String expectCameraId, String cmd) {
		String res = null;
		SendCommandResponse sendCmdRes;
		try {
			// Resets the same shared timeout as requestNatType before each send.
			PublicDefines.setHttpTimeout(10000); // 10 seconds
			sendCmdRes = Device.sendCommand(userToken,
					expectCameraId, cmd);
			if (sendCmdRes != null && sendCmdRes.getStatus() == 200) {
				if (sendCmdRes.getSendCommandResponseData() != null) {
					if (sendCmdRes.getSendCommandResponseData()
							.getDevice_response() != null) {
						res = sendCmdRes.getSendCommandResponseData()
								.getDevice_response().getBody();
					}

				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return res;
	}

	public static void sendCloseLocalSessionCmd(String mCameraIp, String streamName){
		String cmd = String.format(Locale.US, CLOSE_P2P_CMD, streamName);
		Log.d(TAG, "Close p2p local cmd: " + cmd);
		String http_cmd = "http://" + mCameraIp + "/?action=command&command="
				+ cmd;
		Log.d(TAG, "Close p2p local cmd: " + http_cmd);
		// Blocks until the camera answers or the request times out; the reply is only logged.
		String res = HTTPRequestSendRecvTask
				.sendRequest_block_for_response_with_timeout(http_cmd,
						"camera", "000000");
		Log.d(TAG, "Close p2p res: " + res);
	}
	
	/**
	 * Starts a new unpooled thread for each call and doesn't report the result back.
	 */
	public static void sendCloseLocalSessionCmdAsync(final String mCameraIp, final String streamName){
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendCloseLocalSessionCmd(mCameraIp, streamName);
			}
		}).start();
	}
	
	/**
	 * The same "mqtt_p2p_enable" preference that chose the open path chooses the close path, so
	 * both should be read with the same setting.
	 */
	public static void sendCloseRemoteSessionCmd(String userToken, String expectCameraId, String streamName){
		if (!SDKSharedPreferenceHelper.getInstance().getBoolean("mqtt_p2p_enable", false)) {
			try {
				String cmd = String.format(Locale.US, CLOSE_P2P_CMD,
						streamName);
				Log.d(TAG, "Close p2p cmd: " + cmd);
				SendCommandResponse sendCmdRes = Device.sendCommand(userToken, expectCameraId, cmd);

				if (sendCmdRes != null) {
					if (sendCmdRes.getStatus() == 200) {
						Log.d(TAG, "Close p2p session " + streamName
								+ " succeeded");
					} else {
						Log.d(TAG, "Close p2p session " + streamName
								+ " failed, ret " + sendCmdRes.getStatus());
					}
				} else {
					Log.d(TAG, "Close p2p session return null.");
				}

			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			PublishCommandRequestBody.Builder builder = new PublishCommandRequestBody.Builder();
			// The published close carries the command and stream name as fields rather than the
			// formatted CLOSE_P2P_CMD string.
			builder.setCommand(P2pUtils.CLOSE_P2P_SESSION_CMD).setStreamName(streamName);
			PublishCommandRequestBody requestBody = builder.create();
			RemoteCommandRequest request = new RemoteCommandRequest();
			request.setApiKey(userToken);
			request.setRegistrationId(expectCameraId);
			request.setPublishCommandRequestBody(requestBody);
			String response = P2PCommandUtils.sendRemoteCommand(request);
			Log.d(TAG, "Close P2P session res: " + response);
		}
	}

	/**
	 * parse local and remote response and get the body result
	 */
	private static String getP2pResponseBody(String p2pResponse) {
		String p2pResponseBody = null;

		if (!TextUtils.isEmpty(p2pResponse)) {
			// Only the first comma matters; the body is everything after it, or the whole string
			// when there is no comma.
			int startIdx = p2pResponse.indexOf("error=") + 6;
			int endIdx = p2pResponse.indexOf(",");
			try {
				p2pResponseBody = p2pResponse.substring(endIdx + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return p2pResponseBody;
	}

	/**
	 * parse local and remote response and get the error string result
	 */
	private static String getP2pResponseError(String p2pResponse) {
		String p2pResponseError = null;
		if (!TextUtils.isEmpty(p2pResponse)) {
			int startIdx = p2pResponse.indexOf("error=") + 6;
			int endIdx = p2pResponse.indexOf(",");
			try {
				// Throws and returns null when there is no comma or when the comma comes before
				// the error start index.
				p2pResponseError = p2pResponse.substring(startIdx, endIdx);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return p2pResponseError;
	}

	/**
	 * Like the local variant, this fires a fresh thread per call and drops the result.
	 */
	public static void sendCloseRemoteSessionCmdAsync(final String userToken, final String expectCameraId, final String streamName){
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendCloseRemoteSessionCmd(userToken, expectCameraId, streamName);
			}
		}).start();	
	}

	public static String sendCommand(P2pClient p2pClient, String cmd){
		String response = "";
		return response;
	}

	/**
	 * Returns the text between the first startChar and the next endChar, so ("a=1&b=2&", "a=",
	 * "&") gives "1"; null when startChar is absent.
	 */
	public static String getValueFromCmdString(String cmdString, String startChar, String endChar){
		String value = null;
		if (cmdString.indexOf(startChar) >= 0){
			int start = cmdString.indexOf(startChar) + startChar.length();
			// If endChar doesn't follow, end is -1 and substring throws
			// StringIndexOutOfBoundsException, which this method doesn't catch.
			int end = cmdString.indexOf(endChar, start);
			value = cmdString.substring(start, end);
		} 
		
		return value;
	}
	
	/**
	 * Returns null for null or empty input; otherwise splits on "&", and String.split drops
	 * trailing empty entries, so "a=1&" gives one element.
	 */
	public static String[] parseP2pResponse(String p2pResponse){
		String[] res = null;
		if (!TextUtils.isEmpty(p2pResponse)){
			if (p2pResponse.contains("&")){
				res = p2pResponse.split("&");
			}
			else 
				res = new String[]{ p2pResponse };
		}
		
		return res;
	}
	
	/**
	 * Returns "" rather than null when the key is empty, the array is null or no entry matches, so
	 * callers parsing numbers must expect NumberFormatException.
	 */
	public static String getP2pResponseValue(String[] p2pResponseArr, String key){
		String value = "";
		if (!TextUtils.isEmpty(key)){
			if (p2pResponseArr != null){
				if (p2pResponseArr.length > 0){
					for (String p2pReponse : p2pResponseArr){
						if (!TextUtils.isEmpty(p2pReponse)){
							// Entries are trimmed before matching, so " ip=x" still matches "ip=",
							// and the first match in array order wins.
							if (p2pReponse.trim().startsWith(key)){
								value = p2pReponse.trim().substring(key.length());
								break;
							}
						}
					}
				}	
			}
		}
		
		Log.i(TAG, String.format("Get p2p res value: key %s, value %s", key, value));
		
		return value;
	}
	
	/**
	 * p2pClient must not be null and should already hold the stream name from the open call.
	 */
	public static String buildP2pChannelModeSetCmd(int mode, P2pClient p2pClient){
		String streamName = p2pClient.getStreamName();
		return String.format(Locale.US, SET_P2P_CHANNEL_MODE_CMD, mode, streamName);
	}
	
	public static String buildP2pChannelModeGetCmd(P2pClient p2pClient){
		String streamName = p2pClient.getStreamName();
		return String.format(Locale.US, GET_P2P_CHANNEL_MODE_CMD, streamName);
	}
	
	/**
	 * Underscores are removed before parsing, so "2_0_1" gives 201; empty or non-numeric input
	 * falls back to 100.
	 */
	public static int getP2pVersion(String p2pProtocol){
		int p2pVer = 100;
		if (!TextUtils.isEmpty(p2pProtocol)){
			try {
				p2pVer = Integer.parseInt(p2pProtocol.replace("_", ""));
			} catch (NumberFormatException e){
				e.printStackTrace();
			}
		}
		return p2pVer;
	}
	
	/**
	 * For example, 201 and above support keep-alive, while "2_0_0" (200) and the default 100 do
	 * not.
	 */
	public static boolean doesSupportKeepAlive(int p2pVersion){
		boolean shouldSupport = false;
		if (p2pVersion >= 201) 
			shouldSupport = true;
		return shouldSupport;
	}
	
	/**
	 * Returns true once the command has been handed to the RMC channel; the device's reply is not
	 * checked. Fails only for a null or invalid client.
	 */
	public static boolean switchToMode(P2pClient mCurrP2pClients, int rmcChannelMode){
		boolean isSuccess = false;
		
		if (mCurrP2pClients != null) {
			mCurrP2pClients.getRegistrationId();
			if (mCurrP2pClients.isValid()){
				// Mode 3 clears the preview-success flag so that preview must succeed again after
				// the switch.
				if (rmcChannelMode == 3)
					mCurrP2pClients.setPreviewSuccess(false);
				String cmd = P2pUtils.buildP2pChannelModeSetCmd(rmcChannelMode, mCurrP2pClients);
				Log.i(TAG, "Switching to mode: " + RmcChannel.getRmcChannelModeName(rmcChannelMode)+ ", cmd: " + cmd);
				// The channel expects the "action=command&command=" prefix, which
				// buildP2pChannelModeSetCmd doesn't add.
				mCurrP2pClients.getRmcChannel().sendChangeModeCmd("action=command&command=" + cmd);
				// The mode is recorded locally whether or not the camera applies it.
				mCurrP2pClients.setRmcChannelMode(rmcChannelMode);
				Log.i(TAG, "Switching to mode: " + RmcChannel.getRmcChannelModeName(rmcChannelMode) + " DONE");
				isSuccess = true;
			} 
            else {
				Log.i(TAG, "Switching to mode " + RmcChannel.getRmcChannelModeName(rmcChannelMode)
					+ " failed, p2p client is not valid");
			}
		} 
        else {
			Log.i(TAG, "Switching to mode " + RmcChannel.getRmcChannelModeName(rmcChannelMode)
				+ " failed, p2p client is null");
		}
		
		return isSuccess;
	}
	
	public static void switchToModeAsync(final P2pClient mCurrP2pClients, final int rmcChannelMode){
		// Retry once if the first switch fails
		AsyncPackage.doInBackground(new Runnable() {			
			@Override
			public void run() {
				boolean isSuccess = switchToMode(mCurrP2pClients, rmcChannelMode);
				if (!isSuccess) {
					// Because switchToMode fails only on a null or invalid client, the retry
					// succeeds only if the client became valid in the meantime.
					if (mCurrP2pClients != null) {
						switchToMode(mCurrP2pClients, rmcChannelMode);
					}
				}
			}
		});
	}
	
	/**
	 * Fixed at false here, as is combineModeEnabled below.
	 */
	public static boolean p2pOptimizationEnabled(){
		return false;
	}
	
	public static boolean combineModeEnabled(){
		return false;
	}
	
    /**
     * Either path returns a pair whose first value is 200; only the second value, which may be
     * null, tells a caller whether the camera answered.
     */
    public static Pair<Integer, String> sendOpenP2pLocalSession(String camera_ip, String cmd) {
        Pair<Integer, String> result;

        // Prefer the local service, fall back to plain HTTP
        if (LocalService != null) {
            String res = LocalService.sendLocalCommand(camera_ip, "action=command&command=" + cmd);
            if (res == null) {
                result = sendOpenP2pLocalSessionViaHttp(camera_ip, cmd);
            } else {
                // The 200 is assigned here, not taken from LocalService.
                result = new Pair<Integer, String>(200, res);
            }
        } else {
            result = sendOpenP2pLocalSessionViaHttp(camera_ip, cmd);
        }
        return result;
    }

    @NonNull
    private static Pair<Integer, String> sendOpenP2pLocalSessionViaHttp(String camera_ip, String cmd) {
        String http_cmd = String.format("http://%s%s%s", camera_ip, HTTP_CMD_PART, cmd);
        Log.i(TAG, "sendOpenP2pLocalSession-1 http_cmd: " + http_cmd);

        String res = HTTPRequestSendRecvTask.sendRequest_block_for_response_with_timeout(http_cmd, "", "");
        Log.i(TAG, "Response :- " + res);

        // Status is 200 even when res is null after a failed or timed-out request.
        Pair<Integer, String> result = new Pair<>(200, res);
        return result;
    }

    /**
     * Answers true only if mobile data is off, the camera's stored IP is on the phone's subnet,
     * the device has a MAC and local IP, and LocalService.isInLocal agrees.
     */
    public static boolean isCameraInSameNetwork(Context context, P2pDevice storedDevice) {
        boolean sameNetworkResponse = false ;

        boolean isMobileNetwork = isMobileDataConnected(context);

        // Any connected mobile network returns false, even if Wi-Fi is also up.
        if (isMobileNetwork) {
            sameNetworkResponse = false; // mobile network can not get into same LAN
            return sameNetworkResponse;
        }

        boolean isInSameSubnet = isInSameSubnet(context, storedDevice);

        if (isInSameSubnet) {
            String storedMACAddress = storedDevice.getMacAddress();

            // storedDevice is already dereferenced above, so it must be non-null before this
            // method is called.
            if (storedMACAddress != null && storedDevice != null && storedDevice.getLocalIp() != null) {

                // With no LocalService set, a matching subnet still ends in false.
                if (LocalService!=null) {
                    sameNetworkResponse = LocalService.isInLocal(storedDevice);
                    Log.d(TAG, "isCameraInSameNetwork response: " + sameNetworkResponse);
                    return sameNetworkResponse;
                }
            }
        } else {
            Log.d(TAG, "App and camera is not in same subnet");
        }

        return sameNetworkResponse;
    }

    /**
     * Compares network prefixes using the Wi-Fi DHCP netmask; a null context or a missing stored
     * IP gives false.
     */
    public static boolean isInSameSubnet(Context activity, P2pDevice storedDevice) {
        boolean inSame = false;
        if (activity != null) {
            String camIpString = storedDevice.getLocalIp();
            if (camIpString != null) {
                WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcp = wifi.getDhcpInfo();

                // DHCP ints keep the first octet in the lowest byte, like getLocalIpAddress, so
                // this masks the phone's address in that same layout.
                int dhcpNetworkAddrInt = dhcp.ipAddress & dhcp.netmask;

                InetAddress camAddress = null;
                try {
                    camAddress = InetAddress.getByName(camIpString);
                } catch(UnknownHostException ex) {
                    ex.printStackTrace();
                }
                if (camAddress != null) {
                    byte[] camAddrArr = camAddress.getAddress();
                    int camAddrInt = 0;
                    for (int k = 0 ; k < camAddrArr.length ; k++) {
                        camAddrInt |= ((camAddrArr[k] & 0xFF) << (k*8));
                    }

                    int camNetworkAddrInt = camAddrInt & dhcp.netmask;
                    // A malformed camera IP makes camAddress null and the answer false; a hostname
                    // may cost a DNS lookup first.
                    if (dhcpNetworkAddrInt == camNetworkAddrInt)
                        inSame = true;
                }
            }
        }

        return inSame;
    }

    /**
     * Looks only at the TYPE_MOBILE network's connected state; a null context or no mobile network
     * info gives false.
     */
    private static boolean isMobileDataConnected(Context activity) {
        boolean isMobile = false;
        NetworkInfo mobileInfo = null;

        if (activity != null) {
            ConnectivityManager connManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            mobileInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }
        if (mobileInfo != null && mobileInfo.isConnected()) {
            isMobile = true;
        }
        return isMobile;
    }
	
	/**
	 * Starts P2pService with the token and device list when it isn't running; otherwise broadcasts
	 * the "camera list changed" action with the same extras so that the running service updates
	 * its cameras.
	 */
	public static void startP2pService(Context activity, String apiKey, List<P2pDevice> p2pDevices) {
        Intent serviceIntent = new Intent(activity.getApplicationContext(), P2pService.class);

        if (!P2pUtils.isP2pServiceRunning(activity)) {
            Log.i(TAG, "Start new p2p service");
	        serviceIntent.putExtra("com_jalbebex_p2p_P2pService_extra_user_token", apiKey);
	        // p2pDevices must actually be an ArrayList of Parcelable devices; another List type
	        // throws ClassCastException here.
	        serviceIntent.putParcelableArrayListExtra("com_jalbebex_p2p_P2pService_extra_p2p_devices", (ArrayList<? extends Parcelable>)p2pDevices);
	        activity.startService(serviceIntent);
        } else {
        	Log.i(TAG, "P2p service is running, don't need to start a new one");
	        // Send broadcast to service to update cameras
            Intent it = new Intent("P2pManager_action_camera_list_changed");
            // Uses the same extra keys as the start intent, so the service can read both kinds of
            // intent the same way.
            it.putParcelableArrayListExtra("com_jalbebex_p2p_P2pService_extra_p2p_devices", (ArrayList<? extends Parcelable>)p2pDevices);
            it.putExtra("com_jalbebex_p2p_P2pService_extra_user_token", apiKey);
            activity.sendBroadcast(it);
        }
	}

	/**
	 * Calls stopService only when isP2pServiceRunning finds the service in this package.
	 */
	public static void stopP2pService(Context activity) {
        Intent serviceIntent = new Intent(activity.getApplicationContext(), P2pService.class);
        
        if (P2pUtils.isP2pServiceRunning(activity)) {
        	Log.i(TAG, "Stop p2p service");
	        activity.stopService(serviceIntent);
        } else {
        	Log.i(TAG, "P2p service is not running, don't need to stop it");
        }
	}
	
	/**
	 * Both bounds are inclusive: (0, 65535) calls nextInt(65536) and gives 0 to 65535; max below
	 * min makes nextInt throw IllegalArgumentException.
	 */
	public static int getRandomNumber(int min, int max){
		Random r = new Random();
		int randomNumber = r.nextInt(max - min + 1) + min;
		
		return randomNumber;
	}

	/**
	 * Builds names like twelve hex digits, "_" and "4821"; when wlan0 can't be read, the prefix is
	 * the twelve-zero fallback, so uniqueness then rests on the random part alone.
	 */
	public static void generateStreamName(P2pClient p2pClient) {
		if (p2pClient != null) {
			String streamName = getWifiMacAddressFromHardware();
			streamName += "_" + getRandomNumber(0, 65535);
			p2pClient.setStreamName(streamName);
		} else {
			Log.e(TAG, "Generate stream name failed, p2p client is null");
		}
	}

	/**
	 * Checks whether the model id belongs to an Orbit camera.
	 * @param modelID
	 * @return
	 */
	public static boolean isOrbitModel(String modelID) {
		// Null returns false, and the comparison ignores case, so lowercase hex digits in the
		// registration ID still match.
		return modelID != null && (modelID.equalsIgnoreCase(ORBIT_MODEL)
				|| modelID.equalsIgnoreCase(ORBIT_MODEL_SDK2_5));
	}
}
