/*
 * Looks for Wi-Fi access points through Android's WifiManager and hands the SSID-filtered results
 * to a subclass. Work goes through actor messages. A scan request queues a register message if the
 * receiver is not yet registered, then starts a scan. When the system broadcasts that results are
 * available, the receiver converts them, reports them through onWifiScanCompleted, and queues an
 * unregister message. The registration flag is the one piece of state these steps share, and it
 * keeps repeated register and unregister messages harmless.
 */
package com.jalbebex.devcomm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.jalbebex.actors.Actor;
import com.jalbebex.devcomm.models.Constants;
import com.jalbebex.devcomm.models.WifiAccessPoint;
import com.jalbebex.devcomm.models.scanner.messages.GotWifiScannerIntent;
import com.jalbebex.devcomm.models.scanner.messages.RegisterReceiverMessage;
import com.jalbebex.devcomm.models.scanner.messages.StopScanningWifi;
import com.jalbebex.devcomm.models.scanner.messages.UnregisterReceiverMessage;
import com.jalbebex.devcomm.models.scanner.messages.WifiScanRequest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class WifiScannerActor extends Actor {

    Context context;
    List<String> filterPrefixes;
    WifiScannerReceiver wifiScannerBroadcastReceiver;
    WifiManager wifiManager;
    /**
     * Checked by registerWifiScanner and unregisterWifiScanner so the receiver is never registered
     * twice, and is not unregistered while absent, which Context.unregisterReceiver rejects with
     * IllegalArgumentException.
     */
    private boolean registeredWithWifiReceiver = false;

    public WifiScannerActor (Context context, List<String> filterPrefixes) {
        this.context = context;
        this.filterPrefixes = filterPrefixes;
        wifiScannerBroadcastReceiver = new WifiScannerReceiver();
        // Fetched once; every scan start and every results read goes through this manager.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Nullable
    @Override
    public Object receive (Object m) {
        if (m instanceof RegisterReceiverMessage) {
            registerWifiScanner();
        } else if (m instanceof UnregisterReceiverMessage) {
            unregisterWifiScanner();
        } else if (m instanceof WifiScanRequest) {
            // This only queues a RegisterReceiverMessage, so the flag is still false when scanWifi
            // runs just below.
            if (!registeredWithWifiReceiver) {
                register();
            }
            scanWifi();
        } else if (m instanceof GotWifiScannerIntent) {
            gotWifiScannerIntent();
        } else if (m instanceof StopScanningWifi) {
            unregister();
        }

        return null;
    }

    /**
     * getScanResults gives null when Wi-Fi is off and an empty list when no SSID passes the
     * filter; both paths call back with a non-null list, and the receiver is then dropped so it
     * listens for one batch per request.
     */
    private void gotWifiScannerIntent() {
        List<WifiAccessPoint> devices = getScanResults();
        if (devices != null && devices.size() > 0) {
            onWifiScanCompleted(devices);
        } else {
            // No results (or Wi-Fi disabled): report an empty list
            onWifiScanCompleted(new ArrayList<WifiAccessPoint>());
        }
        unregister();
    }

    /**
     * Package-private abstract, so only subclasses in this package can implement it; it always
     * receives a list, possibly empty.
     */
    abstract void onWifiScanCompleted(List<WifiAccessPoint> devices);

    private class WifiScannerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Called by the platform outside the actor's message queue (on the main thread, since
            // no handler was given at registration).
            gotWifiScannerIntent();
        }
    }

    /**
     * Registers the broadcast receiver for scan results, if not registered yet.
     */
    private void registerWifiScanner() {
        if (!registeredWithWifiReceiver) {
            context.registerReceiver(wifiScannerBroadcastReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            registeredWithWifiReceiver = true;
        }
    }

    /**
     * Unregisters the scanner, after a scan.
     */
    private void unregisterWifiScanner() {
        if (registeredWithWifiReceiver) {
            context.unregisterReceiver(wifiScannerBroadcastReceiver);
            registeredWithWifiReceiver = false;
        }
    }

    /**
     * Requests a WiFi scan.
     */
    public void scan() {
        send(new WifiScanRequest());
    }

    private void register() {
        send(new RegisterReceiverMessage());
    }

    private void unregister() {
        send(new UnregisterReceiverMessage());
    }

    /**
     * Scans for Wifi
     */
    private void scanWifi() {
        // With Wi-Fi off no scan starts and no broadcast arrives, so this request never reaches
        // onWifiScanCompleted.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.startScan();
        }
    }

    /**
     * Convert obtained scan results into Hubble Wifi hotspots
     */
    private List<WifiAccessPoint> getScanResults() {
        if (wifiManager.isWifiEnabled()) {
            List<ScanResult> hotspots = wifiManager.getScanResults();
            List<WifiAccessPoint> deviceList = new ArrayList<>();
            for (ScanResult scanResult : hotspots) {
                for (String filterPrefix : filterPrefixes) {
                    // A "*" anywhere in filterPrefixes accepts every SSID; otherwise prefixes
                    // ["Cam-"] keep "Cam-1234" and drop "Home". The break adds each result once
                    // even if several prefixes match. An empty filterPrefixes list adds nothing.
                    if (filterPrefixes.contains("*") || scanResult.SSID.startsWith(filterPrefix)) {
                        // Authentication is always recorded as OPEN with a fixed literal, whatever
                        // the capabilities say; the raw capabilities string, signal level,
                        // frequency and BSSID are carried through.
                        WifiAccessPoint device = new WifiAccessPoint(
                                scanResult.frequency, scanResult.SSID, Constants.AuthenticationMode.OPEN, "<unknown",
                                scanResult.level, scanResult.capabilities, scanResult.BSSID);
                        deviceList.add(device);
                        break;
                    }
                }
            }
            return deviceList;
        }
        return null;
    }
}
