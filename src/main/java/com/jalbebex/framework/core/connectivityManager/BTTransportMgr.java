package com.jalbebex.framework.core.connectivityManager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.common.exception.BaseException;
import com.jalbebex.framework.device.Configuration;
import com.jalbebex.framework.service.connectivity.NetworkStatusManager;
import com.jalbebex.framework.service.connectivity.RemoteDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @file BTTransportMgr.java
 * @brief Class used for Bluetooth scanning and pairing with devices.
 */
public class BTTransportMgr implements TransportManager ,BluetoothA2DPRequester.Callback
{

    private static BTTransportMgr mBTTransportMgr;
    private BluetoothAdapter mBluetoothAdapter;

    private List<RemoteDevice> mBTDevicePairedList = new ArrayList<RemoteDevice>();


    private NetworkStatusManager mListener;

    private static final String TAG=BTTransportMgr.class.getCanonicalName();
    private BluetoothDevice pairedDevice;

    private BTTransportMgr() {

        if(mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * This method used to get instance of BTTransportMgr.
     * @return mBTTransportMgr
     */
    public static synchronized BTTransportMgr getInstance(){
        if(mBTTransportMgr==null){
            mBTTransportMgr = new BTTransportMgr();
        }
        return mBTTransportMgr;
    }


    /**
     * This method used to check whether Bluetooth is enabled on the device.
     * @return true or false flag
     */
    public boolean isBTEnabled() {
        boolean isBTenabled = false;
        if(mBluetoothAdapter != null) {
            Log.d(TAG, "Is BT enabled: " + mBluetoothAdapter.isEnabled());
            isBTenabled = mBluetoothAdapter.isEnabled();
        }
        return isBTenabled;
    }


    /**
     * This method used to check whether Bluetooth is available on the device.
     * @return 1 if available, 0 otherwise
     */
    public int isBTAvailable() {
        Log.d(TAG, "BT Availability"+(mBluetoothAdapter != null ? 1 : 0));

        return mBluetoothAdapter == null ? 0 : 1;
    }

    /**
     * This method used to enable and set discoverability on Bluetooth
     */
    public void ensureDiscoverable(Context mContext) {
        Log.d(TAG, "Inside - ensureDiscoverable()");
        if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            mContext.startActivity(discoverableIntent);
        }
    }

    /**
     * This method used to register BT discovery and state changes receiver
     */
    public void registerReceiver(Context context) {
        Log.d(TAG, " Register receiver for BT discovery and state changes");
        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        context.registerReceiver(mReceiver, filter);
    }

    /**
     * This method used to un-register BT discovery and state changes receiver
     */
    public void unRegisterReceiver(Context context){
        Log.d(TAG, "Unregister receiver");
        context.unregisterReceiver(mReceiver);
    }

    /**
     * This method used to perform Bluetooth discovery action.
     */
    public void doDiscovery() {
        Log.d(TAG, "Start scan");
        // If we're already discovering, stop it
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * This interface is not required to implemented for Bluetooth.
     */
    @Override
    public void configureDevice(Configuration configuration) {

    }

    /**
     * This interface is not required to implemented for Bluetooth.
     */
    @Override
    public void authorizeDevice(Configuration configuration) {

    }

    /**
     * This method used to start Bluetooth device discovery operation.
     * @param scanTimeout
     * @throws BaseException
     */
    @Override
    public void discoverNearByDevices(long scanTimeout) throws BaseException {
        Log.d(TAG, "discoverNearByDevices()");
        if(mListener == null) {
            throw new BaseException(1, "BT listener is null");
        }

        if(isBTAvailable() == 0) {
            Log.d(TAG, "BT is not available in the device");
            mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BT_NOT_AVAILABLE, null);
        } else {
            if(!isBTEnabled()) {
                Log.d(TAG, "BT is not enabled");
                mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BT_DISABLED, null);
            }
            else {
                doDiscovery();
            }
        }
    }

    /**
     * This interface is not required to implemented for Bluetooth.
     */
    @Override
    public void stopDiscoveryProcess() {

    }

    /**
     * This interface is not required to implemented for Bluetooth.
     */
    @Override
    public void discoverConnectedServices() {

    }

    /**
     * This method used to register for BT scanning listener.
     * @param listener
     */
    @Override
    public void registerCallBack(NetworkStatusManager listener) {
        mListener = listener;
        registerReceiver(BaseContext.getBaseContext());

    }

    /**
     * This method used to un-register BT scanning listener.
     */
    @Override
    public void unRegisterCallBack() {
        mListener = null;
        unRegisterReceiver(BaseContext.getBaseContext());
    }

    /**
     * This method used to get Bluetooth bonded devices.
     * @return mBTDevicePairedList
     */
    public List<RemoteDevice> getBondedDevices() {
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        mBTDevicePairedList.clear();
        for (BluetoothDevice device : pairedDevices) {
            RemoteDevice remoteDevice = new RemoteDevice();
            remoteDevice.setName(device.getName());
            remoteDevice.setAddress(device.getAddress());
            remoteDevice.setType(0);
            mBTDevicePairedList.add(remoteDevice);
        }
        return mBTDevicePairedList;
    }

    /**
     * This method used to start bonding with a Bluetooth device.
     * @param device
     */
    @Override
    public void connectToDevice(RemoteDevice device) {

        Log.d(TAG, "Connect to device");
        mBluetoothAdapter.cancelDiscovery();
        BluetoothDevice btdevice = mBluetoothAdapter.getRemoteDevice(device.getAddress());

        btdevice.createBond();

    }

    /**
     * This interface is not implemented for Bluetooth.
     * @param device
     */
    @Override
    public void disconnectDevice(RemoteDevice device) {


    }


    // Create a BroadcastReceiver for ACTION_FOUND
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();


            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Log.d(TAG, "BT device discovery started");
            }

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if(btDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // Report the device to the listener
                    Log.d(TAG, "Device Name: " + btDevice.getName());
                    RemoteDevice remoteDevice = new RemoteDevice();
                    remoteDevice.setName(btDevice.getName());
                    remoteDevice.setAddress(btDevice.getAddress());
                    remoteDevice.setType(0);

                    if(mListener != null) {
                        List<RemoteDevice> remoteDeviceList = new ArrayList<RemoteDevice>();
                        remoteDeviceList.add(remoteDevice);
                        mListener.onDeviceFound(remoteDeviceList);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.d(TAG, "BT discovery finished");
                if (mListener!=null)
                    mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BT_SCAN_FINISHED, null);
            }
            else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

                //Get the device
                pairedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if(pairedDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);

                    RemoteDevice remoteDevice = new RemoteDevice();
                    remoteDevice.setName(pairedDevice.getName());
                    remoteDevice.setAddress(pairedDevice.getAddress());
                    remoteDevice.setType(0);

                    if ("Moto Surround".equals(pairedDevice.getName())){
                        BluetoothA2DPRequester requester = null;
                        requester = new BluetoothA2DPRequester(BTTransportMgr.this);
                        requester.request(context, mBluetoothAdapter);
                    }

                    switch (state) {

                        case BluetoothDevice.ERROR:
                            if(mListener != null)
                                mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BT_CONNECT_FAILURE, null);
                            break;

                        case BluetoothDevice.BOND_BONDED:

                            Log.d(TAG,"BT Connection success, Device: " + remoteDevice.getName());

                            if(mListener != null)
                                mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BT_CONNECT_SUCCESS, remoteDevice);
                            break;
                    }
                } else if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR) == BluetoothDevice.BOND_NONE
                        && intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR) == BluetoothDevice.BOND_BONDING) {
                    if(mListener != null)
                        mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BT_CONNECT_FAILURE, null);
                }
            }
        }
    };

    public void cleanUP() {
    }

    @Override
    public void onA2DPProxyReceived(BluetoothA2dp proxy) {
        Method connect = getConnectMethod();
        if (connect != null && pairedDevice != null) {
            try {
                connect.setAccessible(true);
                connect.invoke(proxy, pairedDevice);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "Unable to invoke connect(BluetoothDevice) method on proxy. " + e.toString());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Illegal Access! " + e.toString());
            }
        }
    }
    private Method getConnectMethod() {
        Method connect = null;
        try {
            connect = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
        } catch (NoSuchMethodException ex) {
            Log.e(TAG, "Unable to find connect(BluetoothDevice) method in BluetoothA2dp proxy.");
        }
        return connect;
    }
}
