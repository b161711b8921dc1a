/*
 * Runs a Wi-Fi access point scan and an mDNS scan together and republishes their results to this
 * locator's subscribers. The constructor builds each scanner as an actor whose override wraps its
 * result list in a WifiScanCompleted or MdnsScanCompleted message and publishes it through the
 * locator. scan and stop only send request messages to both scanners.
 */
package com.jalbebex.devcomm;

import android.content.Context;
import android.util.Log;

import base.hubble.devices.SerializableDeviceProfile;

import com.jalbebex.actors.PublishSubscribeActor;
import com.jalbebex.devcomm.models.WifiAccessPoint;
import com.jalbebex.devcomm.models.WifiScanCompleted;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanCompleted;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanRequest;
import com.jalbebex.devcomm.models.mdns.messages.StopScanningMdns;
import com.jalbebex.devcomm.models.scanner.messages.StopScanningWifi;
import com.jalbebex.devcomm.models.scanner.messages.WifiScanRequest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Device Locator
 */
public class DeviceLocator  extends PublishSubscribeActor {
    Context context;

    /**
     * Name fragments handed to the Wi-Fi scanner when it is built.
     */
    List<String> filters = new ArrayList<String>() {
        {
            add("Camera-");
            add("CameraHD-");
            add("VC");
        }
    };

   WifiScannerActor wifiScanner;

    MdnsScannerActor mdnsScanner;

    public DeviceLocator(Context context) {
        this.context = context;
        // A null context is only logged and is still passed to both scanners.
        if(this.context == null)
            Log.i("Jordan", "null context in locator");
        this.wifiScanner = new WifiScannerActor(context, filters) {
            @Override
            void onWifiScanCompleted(List<WifiAccessPoint> devices) {
                DeviceLocator.this.publish(new WifiScanCompleted(devices));
            }
        };

        this.mdnsScanner = new MdnsScannerActor(context) {
            @Override
            void onMdnsScanCompleted(List<SerializableDeviceProfile> devices) {
                DeviceLocator.this.publish(new MdnsScanCompleted(devices));
            }
        };

    }



    @Nullable
    @Override
    public Object receive(Object o) {
        // Messages sent to the locator itself are ignored; scanning is controlled through scan and
        // stop.
        return null;
    }

    public void scan() {
        // Sends to both scanners one after the other, and each reports back through its own
        // override.
        wifiScanner.send(new WifiScanRequest());
        mdnsScanner.send(new MdnsScanRequest());
    }

    public void stop() {
        wifiScanner.send(new StopScanningWifi());
        mdnsScanner.send(new StopScanningMdns());
    }
}
