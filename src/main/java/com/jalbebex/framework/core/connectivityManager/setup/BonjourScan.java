/*
 * Runs a one-shot mDNS lookup for "_camera._tcp.local." services on its own thread and turns the
 * matching entries into RemoteDevice objects. run finds the phone's Wi-Fi address, lists the
 * advertised services, checks each one's ssid prefix and then confirms the camera by asking it for
 * its MAC address over LocalDevice. cancel sets a flag that the loop checks after each service.
 * The result list, or a cancellation notice, goes to IBonjourScanCompleted on this scan thread,
 * after JmDNS has been closed.
 */
package com.jalbebex.framework.core.connectivityManager.setup;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import base.hubble.PublicDefineGlob;

import com.jalbebex.framework.service.connectivity.RemoteDevice;
import com.jalbebex.tls.LocalDevice;
import com.jalbebex.tls.TLSResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class BonjourScan extends Thread {

	private static final String TAG = "BonjourScan";
	
	private static final String ssidPropStr = "ssid";
	private static final String ipPropStr = "ip";
	private static final String macPropStr = "mac";
	private static final String modePropStr = "mode";
	
	public interface IBonjourScanCompleted {
		public void	onBonjourScanCompleted(List<RemoteDevice> RemoteDevicelist);
		public void onBonjourScanCancelled();
	}
	
	private String serviceType = "_camera._tcp" + ".local.";
	private Context mContext;
	private JmDNS mdnsService;
	private List<RemoteDevice> mRemoteDeviceList = new ArrayList<RemoteDevice>();
	private IBonjourScanCompleted onBonjourScanCompletedHandler = null;
	/**
	 * When true, services with no ssid property are also added, named by their service name and
	 * skipping the MAC check.
	 */
	private boolean discoverMode = false;
	/**
	 * Volatile so that a cancel call from another thread is seen by the loop in run.
	 */
	private volatile boolean isCancelled = false;
	/**
	 * When true, a verified camera must also advertise mode "1"; false accepts it whatever its
	 * mode.
	 */
	private boolean enableMode = true;
	
	public BonjourScan(Context context, IBonjourScanCompleted callback, boolean mode) {
		onBonjourScanCompletedHandler = callback;
		mContext = context;
		discoverMode = mode;
	}
	public BonjourScan(Context context, IBonjourScanCompleted callback, boolean mode, boolean enableMode) {
		onBonjourScanCompletedHandler = callback;
		mContext = context;
		discoverMode = mode;
		this.enableMode = enableMode;
	}
	
	/**
	 * serviceAdded asks JmDNS to resolve each new service; the device list itself is built from
	 * list() in run, not from these callbacks.
	 */
	private ServiceListener mdnsServiceListener = new ServiceListener() {
        @Override
        public void serviceResolved(ServiceEvent serviceEvent) {
            ServiceInfo info = serviceEvent.getInfo();
            String url=info.getURL();
        }
        
        @Override
        public void serviceRemoved(ServiceEvent serviceEvent) {          
        }
        
        @Override
        public void serviceAdded(ServiceEvent serviceEvent) {
            mdnsService.requestServiceInfo(serviceType, serviceEvent.getName());
        }
    };
    
	 /**
	  * WifiInfo gives the IPv4 address low byte first, so the bytes are unpacked in that order:
	  * 0x0100A8C0 becomes 192.168.0.1.
	  */
	 public InetAddress getLocalIpAddress() throws Exception
	    {
		 	WifiManager wm = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		 	WifiInfo wifiinfo = wm.getConnectionInfo();
		 	int intaddr = wifiinfo.getIpAddress();
			byte[] byteaddr = new byte[] { (byte) (intaddr & 0xff), (byte) (intaddr >> 8 & 0xff), 
										   (byte) (intaddr >> 16 & 0xff), (byte) (intaddr >> 24 & 0xff) };
			InetAddress addr = InetAddress.getByAddress(byteaddr);
	        return addr;
	    }
    
	@Override
	public void run() {
		
		try {
			InetAddress addr = getLocalIpAddress();
			
			if (!addr.toString().contains("0.0.0.0")) {
				
				mdnsService = JmDNS.create(addr);
				mdnsService.addServiceListener(serviceType, mdnsServiceListener);	

				ServiceInfo[] services = mdnsService.list(serviceType);
				for(ServiceInfo info : services){
					
					String ssid = info.getPropertyString(ssidPropStr);
					String cam_ip = info.getPropertyString(ipPropStr);
					String cam_mac_address = info.getPropertyString(macPropStr);
					String mode = info.getPropertyString(modePropStr);
					info.getPort();
					
					if(ssid != null) {
						boolean ssidMatch = false;
							
						// The ssid only counts if it starts with one of the known camera prefixes.
						for(String ssidString : PublicDefineGlob.CAMERA_SSID_LIST) {
							if(ssid.startsWith(ssidString)) {
								ssidMatch = true;
								break;
							}
						}
						
						if(ssidMatch) {
							// Rejects a missing ip, the literal text "null" and an empty string,
							// since any of these cannot be reached.
							if (cam_ip != null && !cam_ip.equalsIgnoreCase("null") && !cam_ip.equalsIgnoreCase("")) {
								LocalDevice localDevice = new LocalDevice(mContext,cam_ip, null);
								// try with test block first
								TLSResponse res = localDevice.performTestBlock();
								// A test block answering with code -68 is tried once more after a
								// five-second pause; the second answer is not inspected.
								if (res != null && res.getCode() == -68) {
									try {
										Thread.sleep(5000);
									} catch (InterruptedException e) {
										// do nothing
									}
									localDevice.performTestBlock();
								}
								String macAddress = localDevice.sendCommandAndGetValue("action=command&command=get_mac_address");
								// A camera is kept only when the MAC it advertises matches,
								// ignoring case, the MAC it returns when asked directly.
								if (cam_mac_address != null && cam_mac_address.equalsIgnoreCase(macAddress) && ("1".equals(mode) || !enableMode)) {
									RemoteDevice remoteDevice = new RemoteDevice(ssid, info.getPropertyString(ipPropStr), 3);
									remoteDevice.setMacAddress(info.getPropertyString(macPropStr));
									mRemoteDeviceList.add(remoteDevice);
								}
							}
						} 
					} else if(discoverMode) {
						RemoteDevice remoteDevice = new RemoteDevice(info.getName(), info.getPropertyString(ipPropStr), 3);
						remoteDevice.setMacAddress(info.getPropertyString(macPropStr));
						mRemoteDeviceList.add(remoteDevice);
					}
					
					// Cancellation is checked after each service, so a camera already being
					// verified finishes first.
					if (isCancelled) {
						break;
					}
				}

				mdnsService.removeServiceListener(serviceType, mdnsServiceListener);
			} else {
				Log.d(TAG, "Inet address is 0.0.0.0, we do not need to scan.");
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the JmDNS socket even when an exception ended the scan.
			try {
				if (mdnsService != null) {
					mdnsService.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Exceptions are caught above, so one callback always fires, possibly with a partial or
		// empty list.
		if(!isCancelled) {
			if(onBonjourScanCompletedHandler != null) {
				onBonjourScanCompletedHandler.onBonjourScanCompleted(mRemoteDeviceList);
			}
		} else {
			if(onBonjourScanCompletedHandler != null) {
				onBonjourScanCompletedHandler.onBonjourScanCancelled();
			}			
		}
	}
	
	public void cancel() {
		isCancelled = true;		
	}
	
	public IBonjourScanCompleted getOnBonjourScanCompletedHandler() {
		return onBonjourScanCompletedHandler;
	}
	public void setOnBonjourScanCompletedHandler(
			IBonjourScanCompleted onBonjourScanCompletedHandler) {
		this.onBonjourScanCompletedHandler = onBonjourScanCompletedHandler;
	}
}
