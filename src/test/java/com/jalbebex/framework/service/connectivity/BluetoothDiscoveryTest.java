/*
 * Exercises P2PDiscovery over classic Bluetooth and BLE on Robolectric's shadow adapter. The test
 * plays the system's part by sending the broadcasts and scan callbacks a real radio would produce.
 * Each test registers an Events callback and starts a discovery or a connection. It then feeds in
 * the system side and blocks in Events.await until the matching event is recorded. P2PDiscovery
 * and the transport managers behind it are singletons, so setUp first clears the managers so they
 * bind to this test's application and adapter. setUp also re-enables the adapter, which one test
 * switches off.
 */
package com.jalbebex.framework.service.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalbebex.framework.common.TransportMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDiscoveryTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * This is a singleton, so the same instance carries its state from test to test; only the
     * transport managers are reset.
     */
    private final P2PDiscovery mDiscovery = P2PDiscovery.getInstance();
    private final Events mEvents = new Events();
    private BluetoothAdapter mAdapter;

    @Before
    public void setUp() throws Exception {
        Events.resetManagers();
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(mAdapter).setEnabled(true);
    }

    /**
     * Gets the shadow adapter's device for this address and gives it a name, which may be null.
     */
    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Sets the bond state on the device before sending the bond-state broadcast. That way anything
     * that reads the device while handling the broadcast finds it bonded. The method returns once
     * BT_CONNECT_SUCCESS has been recorded.
     */
    private void bondCompletes(BluetoothDevice device) throws InterruptedException {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        mContext.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        mEvents.await("BT_CONNECT_SUCCESS");
    }

    @Test
    public void bluetoothDevicesAreFoundBondedAndListed() throws Exception {
        mDiscovery.registerDiscoveryCallback(TransportMode.BLUETOOTH, mEvents);
        mDiscovery.findNearbyDevices(TransportMode.BLUETOOTH, 0);
        // Starting classic discovery must put the adapter into discovering mode.
        assertEquals(true, mAdapter.isDiscovering());
        BluetoothDevice speaker = device("00:11:22:33:44:55", "Speaker");
        // These two broadcasts are what the system sends when a device is seen and when discovery
        // ends.
        mContext.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        mContext.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // found is awaited before BT_SCAN_FINISHED because Events.await only searches events after
        // the last one it matched.
        mEvents.await("found");
        mEvents.await("BT_SCAN_FINISHED");
        assertEquals("00:11:22:33:44:55", mEvents.found.get(0).get(0).getAddress());

        mDiscovery.connectToDevice(TransportMode.BLUETOOTH, mEvents.found.get(0).get(0));
        // Connecting to a device must have cancelled the discovery that was running.
        assertEquals(false, mAdapter.isDiscovering());
        bondCompletes(speaker);

        // The shadow adapter now reports the speaker as bonded, and getBondedDevices turns it into
        // a RemoteDevice that keeps the name.
        shadowOf(mAdapter).setBondedDevices(Collections.singleton(speaker));
        mDiscovery.getBondedDevices();
        List<RemoteDevice> bonded = mDiscovery.getBondedDevices();
        assertEquals(1, bonded.size());
        assertEquals("Speaker", bonded.get(0).getName());
    }

    @Test
    public void deviceWithNoNameBonds() throws Exception {
        mDiscovery.registerDiscoveryCallback(TransportMode.BLUETOOTH, mEvents);
        // This RemoteDevice has an address but no name, and its platform device is left nameless
        // too. The test passes once bonding completes without error.
        RemoteDevice nameless = new RemoteDevice();
        nameless.setAddress("00:11:22:33:44:66");
        mDiscovery.connectToDevice(TransportMode.BLUETOOTH, nameless);
        bondCompletes(device("00:11:22:33:44:66", null));
    }

    @Test
    public void discoveryWithBluetoothOffReportsIt() throws Exception {
        // With the adapter off, both classic discovery and a BLE scan report BT_DISABLED. The
        // second await needs a second BT_DISABLED after the first.
        shadowOf(mAdapter).setEnabled(false);
        mDiscovery.registerDiscoveryCallback(TransportMode.BLUETOOTH, mEvents);
        mDiscovery.findNearbyDevices(TransportMode.BLUETOOTH, 0);
        mEvents.await("BT_DISABLED");

        mDiscovery.registerDiscoveryCallback(TransportMode.BLE, mEvents);
        mDiscovery.findNearbyDevices(TransportMode.BLE, 1000);
        mEvents.await("BT_DISABLED");
    }

    @Test
    public void bleDevicesAreFoundUntilTheScanTimesOut() throws Exception {
        mDiscovery.registerDiscoveryCallback(TransportMode.BLE, mEvents);
        mDiscovery.findNearbyDevices(TransportMode.BLE, 5000);
        ScanResult result = new ScanResult(device("66:55:44:33:22:11", "Sensor"), null, -50, 0);
        // Hands the result to every callback registered with the shadow LE scanner, as the
        // platform does when an advertisement arrives.
        for (ScanCallback callback : shadowOf(mAdapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        mEvents.await("found");
        assertEquals("Sensor", mEvents.found.get(0).get(0).getName());

        // Advances the main looper's clock by the same 5000 ms given to findNearbyDevices. The
        // scan must then report BLE_SCAN_FINISHED and leave no active scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        mEvents.await("BLE_SCAN_FINISHED");
        assertEquals(0, shadowOf(mAdapter.getBluetoothLeScanner()).getActiveScans().size());
    }
}
