/*
 * Singleton facade that routes each discovery, connection, configuration and authorization request
 * to the TransportManager that TransportMgrFactory returns for the given TransportMode. Each
 * method that takes a mode looks the manager up again and overwrites mTransportManager, so the
 * field only holds the manager from the latest call. Callbacks are registered and removed per mode
 * in the same way.
 */
package com.jalbebex.framework.service.connectivity;

import android.util.Log;

import com.jalbebex.framework.common.TransportMode;
import com.jalbebex.framework.common.exception.BaseException;
import com.jalbebex.framework.core.connectivityManager.BTTransportMgr;
import com.jalbebex.framework.core.connectivityManager.LanTransportMgr;
import com.jalbebex.framework.core.connectivityManager.TransportManager;
import com.jalbebex.framework.core.connectivityManager.TransportMgrFactory;
import com.jalbebex.framework.core.connectivityManager.WiFITransportMgr;
import com.jalbebex.framework.device.Configuration;

import java.util.List;

import javax.jmdns.ServiceInfo;

public class P2PDiscovery {

    private static final String TAG = P2PDiscovery.class.getCanonicalName();
    private static P2PDiscovery sP2PDiscovery = null;
    private TransportManager mTransportManager = null;
    /**
     * The factory is created once with the singleton, and every mode lookup in this class goes
     * through it.
     */
    private TransportMgrFactory mTransportMgrFactory = new TransportMgrFactory();

    private P2PDiscovery() {
    }

    public static synchronized P2PDiscovery getInstance() {
        Log.d(TAG, " getInstance()");
        if (sP2PDiscovery == null) {
            Log.d(TAG, " Create singleton object");
            sP2PDiscovery = new P2PDiscovery();
        }
        return sP2PDiscovery;
    }

    public void findNearbyDevices(TransportMode transportMode, long timeOut) throws BaseException {
        Log.d(TAG, "+ findNearbyDevices() TransportMode: " + transportMode);

        // For the Wi-Fi router and LAN modes the casts below require the factory to return a
        // WiFITransportMgr and a LanTransportMgr respectively.
        mTransportManager = mTransportMgrFactory.getTransportManager(transportMode);

        // These two modes ask the device for its Wi-Fi list with the timeout instead of running a
        // nearby-device discovery.
        if (transportMode == TransportMode.WI_FI_ROUTER) {
            WiFITransportMgr wiFITransportMgr = ((WiFITransportMgr) mTransportManager);
            wiFITransportMgr.getWifiListFromDevice(timeOut);
        } else if (transportMode == TransportMode.LAN_WIFI_ROUTER) {
            LanTransportMgr lanTransportMgr = ((LanTransportMgr) mTransportManager);
            lanTransportMgr.getWifiListFromDevice(timeOut);
        } else {
            mTransportManager.discoverNearByDevices(timeOut);
        }
    }

    /**
     * Same routing as the two-argument overload, but a non-null configuration is applied to the
     * manager first, so it is in place before discovery or the Wi-Fi list request starts.
     */
    public void findNearbyDevices(TransportMode transportMode, long timeOut, Configuration mDevice) throws BaseException {
        Log.d(TAG, "+ findNearbyDevices() TransportMode: " + transportMode);

        mTransportManager = mTransportMgrFactory.getTransportManager(transportMode);

        if (mDevice != null) {
            mTransportManager.configureDevice(mDevice);
        }

        if (transportMode == TransportMode.WI_FI_ROUTER) {
            WiFITransportMgr wiFITransportMgr = ((WiFITransportMgr) mTransportManager);
            wiFITransportMgr.getWifiListFromDevice(timeOut);
        } else if (transportMode == TransportMode.LAN_WIFI_ROUTER) {
            LanTransportMgr lanTransportMgr = ((LanTransportMgr) mTransportManager);
            lanTransportMgr.getWifiListFromDevice(timeOut);
        } else {
            mTransportManager.discoverNearByDevices(timeOut);
        }

    }

    public void findNearbyServices(String serv) {


    }

    void setDiscoveryInterval(int time) {

    }

    /**
     * The callback is attached to whichever manager the factory returns for this mode, so results
     * from other modes are not routed to it.
     */
    public void registerDiscoveryCallback(TransportMode transportMode, NetworkStatusManager discoveryCallback) {
        Log.d(TAG, "+ registerDiscoveryCallback");
        mTransportManager = mTransportMgrFactory.getTransportManager(transportMode);
        mTransportManager.registerCallBack(discoveryCallback);
    }

    /**
     * Removes the callback from the manager for this mode only.
     */
    public void unRegisterDiscoveryCallback(TransportMode transportMode) {
        Log.d(TAG, "+ unRegisterDiscoveryCallback");
        mTransportManager = mTransportMgrFactory.getTransportManager(transportMode);
        mTransportManager.unRegisterCallBack();
    }

    public void advertiseService(ServiceInfo serviceInfo) {

    }

    public void connectToDevice(TransportMode transportMode, RemoteDevice mDevice) {
        mTransportManager = mTransportMgrFactory.getTransportManager(transportMode);
        mTransportManager.connectToDevice(mDevice);
    }

    public void disconnectDevice(TransportMode transportMode, RemoteDevice mDevice) {
        mTransportManager = mTransportMgrFactory.getTransportManager(transportMode);
        mTransportManager.disconnectDevice(mDevice);
    }

    public void configureDevice(TransportMode transportMode, Configuration mDevice) {
        mTransportManager = mTransportMgrFactory.getTransportManager(transportMode);
        mTransportManager.configureDevice(mDevice);
    }

    public void authorizeDevice(TransportMode transportMode, Configuration mDevice) {
        mTransportManager = mTransportMgrFactory.getTransportManager(transportMode);
        mTransportManager.authorizeDevice(mDevice);
    }

    /**
     * Bonded devices always come from the BTTransportMgr singleton, whatever mode was used before,
     * and mTransportManager is left unchanged.
     */
    public List<RemoteDevice> getBondedDevices() {
        return BTTransportMgr.getInstance().getBondedDevices();
    }

    /**
     * Stops discovery on the manager for the given mode, which should be the same mode that
     * findNearbyDevices was called with.
     */
    public void stopDiscoveryProcess(TransportMode transportMode) {
        Log.d(TAG, "+ stopDiscoveryProcess() TransportMode: " + transportMode);

        mTransportManager = mTransportMgrFactory.getTransportManager(transportMode);
        mTransportManager.stopDiscoveryProcess();
    }

}
