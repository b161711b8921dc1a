/*
 * Discovers cameras on the local Wi-Fi network over Bonjour (multicast DNS) and confirms each one
 * by asking it for its MAC address over HTTP. run() binds JmDNS to the phone's Wi-Fi address,
 * lists the configured service type for up to three seconds, and either matches the results
 * against profiles passed to setProfiles or checks every service found. Each verified camera is
 * posted to the optional Handler as it is found. The final array goes to the IScanner callback,
 * and isFinished is then raised so a thread blocked in getScanResults can return. Cancellation is
 * polled between services, and a cancelled run ends without calling the callback.
 */
package com.veltavo;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.ServiceTypeListener;

class ScanForCamerasByBonjour implements Runnable {
	

	
	/**
	 * Default Bonjour service type, used by the constructors that take no serviceType; the TXT_*
	 * keys name the TXT record properties read from each service.
	 */
	public static final String CAMERA_SERVICE = "_camera._tcp.local.";
	public static final String TXT_MAC = "mac";
	public static final String TXT_IP = "ip";
	public static final String TXT_PORT = "port";
	
	/**
	 * Cached across runs once resolved, so getLocalIpAddress is called at most once per instance
	 * while it succeeds.
	 */
	private InetAddress intf = null;
	private Context mContext;
	private ProgressDialog dialog;
	private int status;
	private int index;
    private String cameraService = null;
	private JmDNS jmdns = null;
	private SampleListener sl = null;

    private Handler mHandler;
    private IScanner scanner;
    
    private boolean silence = true;
    
    private volatile boolean isCancelled = false;
                
    private boolean shouldGetSnapshot = false;
    
    private ScanProfile[] scanned_profiles = null;

    /**
     * Milliseconds that jmdns.list may wait for answers during run().
     */
    public static final long DEFAULT_TIMEOUT = 3 * 1000;
    
    /**
     * Volatile because run() writes it on the scan thread while getScanResults reads it from
     * another thread; it stays null when nothing was verified.
     */
    private volatile ScanProfile[] scan_results = null;
    
    private volatile boolean isFinished = false;

    /**
     * Handler variants send progress messages; the variants without one leave mHandler null, which
     * turns onProgressUpdate into a no-op.
     */
    public ScanForCamerasByBonjour(Context mContext, Handler h, IScanner s){

        this.mContext = mContext;
        mHandler = h;
        this.cameraService = CAMERA_SERVICE;
        this.scanner = s;
    }
    
    public ScanForCamerasByBonjour(Context mContext, Handler h, String serviceType, IScanner s){
    	
    	this.mContext = mContext;
    	mHandler = h;
    	this.cameraService = serviceType;
    	this.scanner = s;

    }


    public ScanForCamerasByBonjour(Context mContext, IScanner s){

        this.mContext = mContext;
        this.mHandler = null;
        this.cameraService = CAMERA_SERVICE;
        this.scanner = s;
    }
    
    public ScanForCamerasByBonjour(Context mContext, String serviceType, IScanner s){
    	
    	this.mContext = mContext;
    	this.mHandler = null;
    	this.cameraService = serviceType;
    	this.scanner = s;

    }
    
    /**
     * WifiInfo.getIpAddress packs the address with the first octet in the low byte, so bytes are
     * taken lowest first: 0x0101A8C0 gives C0 A8 01 01, i.e. 192.168.1.1.
     */
    public InetAddress getLocalIpAddress() throws Exception {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wm.getConnectionInfo();
        int intaddr = wifiinfo.getIpAddress();
        byte[] byteaddr = new byte[] {
                (byte) (intaddr & 0xff),
                (byte) (intaddr >> 8 & 0xff),
                (byte) (intaddr >> 16 & 0xff),
                (byte) (intaddr >> 24 & 0xff) };
        InetAddress addr = InetAddress.getByAddress(byteaddr);
        return addr;
    }
    
    public void setProfiles(ScanProfile[] profiles) {
    	scanned_profiles = profiles;
    }
    
    public void cancel() {
    	 isCancelled = true;
    }
    
    public boolean isCancelled() {
    	return isCancelled;
    }
    
    public boolean isFinished() {
    	return isFinished;
    }
    
    /* This method will block until the scan is done
     * You probably want to call this method from your own thread
     */
    public ScanProfile[] getScanResults() throws CancellationException {
    	if (isCancelled) {
    		throw new CancellationException();
    	}
    	// Polls every 500 ms; cancellation is checked on entry and on each poll, and the result is null
    	// when no camera was verified.
    	while (!isFinished) {
    		if (isCancelled) {
    			throw new CancellationException();
    		}
    		try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new CancellationException();
			}
    	}
    	return scan_results;
    }
    
    public ScanProfile[] getScanResults(long timeout) throws CancellationException, TimeoutException {
    	if (isCancelled) {
    		throw new CancellationException();
    	}
    	// With a 3000 ms timeout the loop makes about six 500 ms sleeps before giving up; an
    	// interrupted sleep is only printed and polling goes on.
    	long endTime = System.currentTimeMillis() + timeout;
    	
    	while (!isFinished && System.currentTimeMillis() <= endTime) {
    		try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	// Cancellation is checked only on entry here, so a run that ends without finishing
    	// surfaces as a TimeoutException once the deadline passes.
    	if (!isFinished) {
    		throw new TimeoutException();
    	}
    	return scan_results;
    }
    
    // return true if the camera is not in the current Wi-Fi subnet
    private boolean shouldSkipScannning(ScanProfile cp) {
    	// A profile with no address is never skipped, so it goes on to Bonjour matching.
    	if (cp.get_inetAddress() != null) {
	    	WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	    	DhcpInfo dhcp = wifi.getDhcpInfo();
	    	
	    	// DhcpInfo keeps the same low-byte-first order as WifiInfo, so the camera address
	    	// below is packed the same way before masking.
	    	int int_dhcp_network_addr = dhcp.ipAddress & dhcp.netmask;
	    	
	    	byte[] array_cam_addr = cp.get_inetAddress().getAddress();
	        int int_cam_addr = 0;
	        for (int k = 0; k < array_cam_addr.length; ++k) {
	            int_cam_addr |= (array_cam_addr[k] & 0xff) << (k * 8);
	        }
	        int int_cam_network_addr = int_cam_addr & dhcp.netmask;
	        
	        if (int_dhcp_network_addr != int_cam_network_addr) {
	        	return true;
	        }
    	}
    	
    	return false;
    }

    
    protected void onPreExecute() {

    }

    protected void onProgressUpdate(ScanProfile... progress) {
        if (mHandler != null) {
            // Message code 3 carries only the first profile as its obj.
            mHandler.sendMessage(Message.obtain(mHandler, 3, progress[0]));
        }
    }

    protected void onPostExecute(ScanProfile[] result) {

        // The callback runs before isFinished is set, so a thread waiting in getScanResults wakes
        // only after the scanner has the result; index is passed through as held, since nothing
        // shown assigns it.
        scanner.updateScanResult(result, this.status, this.index);
    	this.isFinished = true;
        removeJmDNS();
    }
    
    protected void onCancelled() {
    	removeJmDNS();
    }

    /**
     * The listener is removed before closing; jmdns is cleared only when close succeeds, so a
     * failed close leaves the instance for the next run to reuse.
     */
    private void removeJmDNS(){
        if (jmdns != null) {
            jmdns.removeServiceListener(cameraService, sl);
            try {
                jmdns.close();
                jmdns = null;
            } catch (Exception e) {}
        }
    }
    
    public String getCameraService() {
    	return cameraService;
    }
    
    public void setCameraService(String serviceType) {
    	cameraService = serviceType;
    }
    
	public void setSilence(boolean isSilence) {
		silence = isSilence;
	}
	
	public void setShouldGetSnapshot(boolean isShouldGetSnapshot) {
		shouldGetSnapshot = isShouldGetSnapshot;
	}
	
    @Override
    public void run() {


        // Taken once so a setProfiles call during the scan does not change which profiles this run
        // matches.
        ScanProfile[] cps = scanned_profiles;

    	InetAddress[] scan_results_address = null;
    	String[] scan_results_mac = null;
    	int[] scan_results_port = null;
    	
        String cam_ip = null;
        String cam_mac_address = null;
        int cam_port;
    	
        int next_index = 0;
        // Reset at the start so a reused instance does not report the previous run's results as
        // finished.
        scan_results = null;
        isFinished = false;
        
        onPreExecute();
        
        if (intf == null) {
        	try {
				intf = getLocalIpAddress();
			} catch (Exception e) {
				e.printStackTrace();
				// Early failures report a null result while status keeps whatever value it already
				// held.
				onPostExecute(null);
				return;
			}
        }
        if (jmdns == null) {
            try {
                jmdns = JmDNS.create(intf);
                
            } catch (IOException e) {
                e.printStackTrace();
                onPostExecute(null);
                return;
            }
        }

        if (jmdns == null) {
        	onPostExecute(null);
        	return;
        }
        
        sl = new SampleListener();
        jmdns.addServiceListener(cameraService, sl);
        
        // Blocks up to DEFAULT_TIMEOUT; an empty or null list falls through to a SUCCESS report
        // with a null result.
        ServiceInfo[] serviceInfos = jmdns.list(cameraService, DEFAULT_TIMEOUT);
        
    	if (serviceInfos != null && serviceInfos.length > 0) {
    		// scenario 1: match the given profiles against the Bonjour results
    		if (cps != null && cps.length != 0) {
    			// Arrays are sized per profile; the break after a verified match increments
    			// next_index at most once per profile, keeping it within bounds.
    			scan_results_address = new InetAddress[cps.length];
    			scan_results_mac = new String[cps.length];
    			scan_results_port = new int[cps.length];
    			
    			for (ScanProfile cp : cps) {
    				
    				ScanProfile scanned_camera = null;
    				if (shouldSkipScannning(cp)) {
    					// Out-of-subnet cameras are announced with inLocal false but never added
    					// to the final results.
    					scanned_camera = new ScanProfile(cp.get_inetAddress(), cp.get_port(), cp.get_MAC());
    					scanned_camera.setInLocal(false);
    					onProgressUpdate(scanned_camera);
					} else {
						// compare ip && MAC address
		    			String cp_mac = PublicDefine.strip_colon_from_mac(cp.get_MAC());
		    			
		    			for (ServiceInfo info : serviceInfos) {
		    				
		    				if (info == null) {
		    					continue;
		    				}
		    				
		    				// This branch takes the address the service resolved to, whereas the
		    				// no-profile branch reads the ip TXT property.
		    				cam_ip = info.getHostAddress();
		    				cam_mac_address = info.getPropertyString(TXT_MAC);
		    				cam_port = info.getPort();
		    				
		    				// it will not send request anymore if cancelled
		    				if (isCancelled()) {
		    					// Returning here skips onPostExecute, so isFinished stays false
		    					// and blocked readers see the cancellation instead.
		    					onCancelled();
		    					return;
		    				}
		    				
		    				// The profile MAC, stripped of colons, must equal the TXT mac value
		    				// ignoring case before any HTTP request is made.
		    				if ((cam_ip != null) && (!cam_ip.equalsIgnoreCase("null")) &&
		    					(!cam_ip.equalsIgnoreCase("")) && 
		    					(cp_mac.equalsIgnoreCase(cam_mac_address))) {
		
		    					// verify by sending HTTP request to camera for mac address
		    					String http_get_mac_address = "http://"+ cam_ip + ":" + cam_port + "/?action=command&command=" + "get_mac_address";
		    					String response = HTTPRequestSendRecv.getMacAddress(http_get_mac_address);
		    					// The camera's HTTP reply must match the advertised TXT mac; a
		    					// null reply or a mismatch leaves this service unverified.
		    					if ((response != null) && (response.equalsIgnoreCase(cam_mac_address))) {
		    						
				    	            try {
										// If the name cannot be resolved, the slot stays null but
										// the port and MAC are still stored and the camera is
										// still counted.
										scan_results_address[next_index] = InetAddress.getByName(cam_ip);
									} catch (UnknownHostException e) {
										e.printStackTrace();
									}
				    	            scan_results_port[next_index] = cam_port;
				    	            scan_results_mac[next_index] = cp.get_MAC();
				    	        	scanned_camera = new ScanProfile(scan_results_address[next_index], scan_results_port[next_index], scan_results_mac[next_index]);
				    	        	scanned_camera.setInLocal(true);
				    	        	onProgressUpdate(scanned_camera);
		    						next_index++;
		    						break;
		    					}
		    				}
		    			}
					}
    			}
    			
    		} else {
    			// scenario 2: no profiles given, verify every Bonjour result
    			
    			// store the ip and mac info here
    	        scan_results_address = new InetAddress[serviceInfos.length];
    	        scan_results_mac = new String[serviceInfos.length];
    	        scan_results_port = new int[serviceInfos.length];
    			
    	        for (ServiceInfo info : serviceInfos) {
    	        	
    	        	if (info == null) {
    					continue;
    				}
    	        	
    	        	cam_ip = info.getPropertyString(TXT_IP);
    	        	cam_mac_address = info.getPropertyString(TXT_MAC);
    	        	cam_port = info.getPort();
    	        	
    	        	// it will not send request anymore if cancelled
    	        	if (isCancelled()) {
	    					onCancelled();
	    					return;
    				}
    	        	
    	        	if ((cam_ip != null) && (!cam_ip.equalsIgnoreCase("null")) &&
    	        		(!cam_ip.equalsIgnoreCase(""))) {
    	    				
    	    			// verify by sending HTTP request to camera for mac address
    	    			String http_get_mac_address = "http://"+ cam_ip + ":" + cam_port + "/?action=command&command=" + "get_mac_address";
    	    			String response = HTTPRequestSendRecv.getMacAddress(http_get_mac_address);
    	    			if ((response != null) && (response.equalsIgnoreCase(cam_mac_address))) {
    	    				
    						try {
								scan_results_address[next_index] = InetAddress.getByName(cam_ip);
							} catch (UnknownHostException e) {
								e.printStackTrace();
							}
		    	            scan_results_port[next_index] = cam_port;
		    	            // Results from this branch store the MAC with colons added, while the
		    	            // profile branch keeps the profile's own MAC string.
		    	            scan_results_mac[next_index] = PublicDefine.add_colon_to_mac(cam_mac_address);
							next_index++;
		    			}
    				}
    	        	
    	        }
    	        
    	        
    		}
    	}

		// Copies only the filled prefix; when nothing was verified, scan_results stays null.
		if (next_index > 0) {
			scan_results = new ScanProfile[next_index];
			for (int i = 0; i < next_index; ++i) {
				scan_results[i] = new ScanProfile(scan_results_address[i], scan_results_port[i], scan_results_mac[i]);
			}
		}
		status = CameraScan.SUCCESS;
		onPostExecute(scan_results);
    }


    /**
     * Only prints the events it receives; the results used by run() come from jmdns.list, not from
     * these callbacks.
     */
    private class SampleListener implements ServiceListener , ServiceTypeListener {

        @Override
        public void serviceAdded(ServiceEvent event) {
            System.out.println("ADD: " + event.getName());
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            System.out.println("REMOVE: " + event.getName());
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            System.out.println("RESOLVED: " + event.getName());
        }

        @Override
        public void serviceTypeAdded(ServiceEvent event) {
            System.out.println("TYPE: " + event.getType());
        }

        @Override
        public void subTypeForServiceTypeAdded(ServiceEvent event) {

        }
    }

}
