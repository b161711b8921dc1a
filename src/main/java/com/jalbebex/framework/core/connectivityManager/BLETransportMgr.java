/*
 * Drives one BLE scan and one GATT connection at a time through a process-wide singleton,
 * reporting every outcome to the single registered NetworkStatusManager. A scan runs until either
 * the timeout posted on the main-looper handler fires mStopScan, or stopDiscoveryProcess cancels
 * that post and runs mStopScan at once; either way BLE_SCAN_FINISHED is sent. connectToDevice
 * stops any scan, drops the previous GATT and opens a new one, and mGattCallback then reports
 * success or failure. registerCallBack has to come before discoverNearByDevices, which throws when
 * no listener is set.
 */
package com.jalbebex.framework.core.connectivityManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.common.exception.BaseException;
import com.jalbebex.framework.device.Configuration;
import com.jalbebex.framework.service.connectivity.NetworkStatusManager;
import com.jalbebex.framework.service.connectivity.RemoteDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * @file BLETransportMgr.java
 * @brief Class used for Bluetooth LE scanning and GATT connection with devices.
 */
public class BLETransportMgr implements TransportManager
{
    /**
     * Created lazily by getInstance; the private constructor means it is the only instance.
     */
    private static BLETransportMgr mBLETransportMgr;
    /**
     * Default adapter captured once at construction; it is null on hardware without Bluetooth, and
     * the scan paths check for that.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The single open GATT connection; it is replaced on each connect and set to null after
     * disconnect and close.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Sole receiver of scan and connection events; after unRegisterCallBack it is null, and the
     * callbacks then drop their events.
     */
    private NetworkStatusManager mListener;
    /**
     * Bound to the main looper, so the scan timeout fires mStopScan on the main thread.
     */
    private Handler mHandler;

    private static final String TAG = BLETransportMgr.class.getCanonicalName();

    private BLETransportMgr() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * This method used to get instance of BLETransportMgr.
     * @return mBLETransportMgr
     */
    public static synchronized BLETransportMgr getInstance() {
        if (mBLETransportMgr == null) {
            mBLETransportMgr = new BLETransportMgr();
        }
        return mBLETransportMgr;
    }

    /**
     * This method used to scan for BLE devices until the timeout; each device found is reported
     * with onDeviceFound, the end with BLE_SCAN_FINISHED.
     * @param scanTimeout
     * @throws BaseException
     */
    @Override
    public void discoverNearByDevices(long scanTimeout) throws BaseException {
        Log.d(TAG, "discoverNearByDevices()");
        // A listener is required up front because every branch below reports through it.
        if (mListener == null) {
            throw new BaseException(1, "BLE listener is null");
        }
        // A missing adapter and a missing scanner are both reported as BLE_NOT_AVAILABLE.
        BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            Log.d(TAG, "BLE is not available in the device");
            mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BLE_NOT_AVAILABLE, null);
        } else if (!mBluetoothAdapter.isEnabled()) {
            Log.d(TAG, "BT is not enabled");
            mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BT_DISABLED, null);
        } else {
            scanner.startScan(mScanCallback);
            // postDelayed takes milliseconds, so a timeout of 10000 runs mStopScan ten seconds
            // after the scan starts.
            mHandler.postDelayed(mStopScan, scanTimeout);
        }
    }

    @Override
    public void stopDiscoveryProcess() {
        // The pending timeout is cancelled first, so mStopScan does not run a second time and send
        // a duplicate BLE_SCAN_FINISHED.
        mHandler.removeCallbacks(mStopScan);
        // Runs synchronously on the caller's thread, so BLE_SCAN_FINISHED is sent even when no
        // scan was running.
        mStopScan.run();
    }

    private final Runnable mStopScan = new Runnable() {
        @Override
        public void run() {
            // Looked up again here; if the scanner is now null, stopScan is skipped but the finish
            // event is still sent.
            BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
            if (mListener != null) {
                mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BLE_SCAN_FINISHED, null);
            }
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Each result is reported at once as a one-element list, and nothing here removes
            // duplicates, so the same device can be reported repeatedly during one scan.
            RemoteDevice remoteDevice = new RemoteDevice(result.getDevice().getName(), result.getDevice().getAddress(), 1);
            if (mListener != null) {
                List<RemoteDevice> remoteDeviceList = new ArrayList<RemoteDevice>();
                remoteDeviceList.add(remoteDevice);
                mListener.onDeviceFound(remoteDeviceList);
            }
        }
    };

    /**
     * This method used to open a GATT connection to the device; the outcome is reported as
     * BLE_CONNECT_SUCCESS or BLE_CONNECT_FAILURE.
     * @param device
     */
    @Override
    public void connectToDevice(RemoteDevice device) {
        // Scanning is stopped first, which also sends BLE_SCAN_FINISHED to the listener.
        stopDiscoveryProcess();
        // Closes any previous GATT so that only one connection is held; the device argument plays
        // no part in this.
        disconnectDevice(device);
        // With autoConnect false the system makes a direct connection attempt, and the result
        // arrives later on mGattCallback rather than being returned here.
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(device.getAddress())
                .connectGatt(BaseContext.getBaseContext(), false, mGattCallback);
    }

    @Override
    public void disconnectDevice(RemoteDevice device) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Without a listener the state change is dropped, although the GATT stays open.
            if (mListener == null) {
                return;
            }
            RemoteDevice remoteDevice = new RemoteDevice(gatt.getDevice().getName(), gatt.getDevice().getAddress(), 1);
            // Success needs both GATT_SUCCESS and the connected state. Any disconnected state
            // counts as failure whatever the status. A connected state with an error status, or
            // any other state, matches neither branch and is ignored.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BLE_CONNECT_SUCCESS, remoteDevice);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mListener.onConnectStatus(NetworkStatusManager.NetworkConnectEvent.BLE_CONNECT_FAILURE, remoteDevice);
            }
        }
    };

    @Override
    public void registerCallBack(NetworkStatusManager listener) {
        // Replaces any earlier listener, since only one is kept.
        mListener = listener;
    }

    @Override
    public void unRegisterCallBack() {
        mListener = null;
    }

    /**
     * This interface is not required to implemented for BLE.
     */
    @Override
    public void configureDevice(Configuration configuration) {
    }

    /**
     * This interface is not required to implemented for BLE.
     */
    @Override
    public void authorizeDevice(Configuration configuration) {
    }

    /**
     * This interface is not required to implemented for BLE.
     */
    @Override
    public void discoverConnectedServices() {
    }
}
