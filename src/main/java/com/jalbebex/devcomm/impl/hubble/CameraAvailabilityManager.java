package com.jalbebex.devcomm.impl.hubble;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import base.hubble.database.DeviceLocation;

import com.jalbebex.devcomm.Device;
import com.jalbebex.devcomm.impl.cvision.DeviceDirectApi;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Tells whether a camera can be reached on the phone's own LAN: not over mobile data, its local
 * address in the phone's Wi-Fi subnet, and answering a command there.
 */
public class CameraAvailabilityManager {

    private static CameraAvailabilityManager sInstance;

    public static synchronized CameraAvailabilityManager getInstance() {
        if (sInstance == null) {
            sInstance = new CameraAvailabilityManager();
        }
        return sInstance;
    }

    public boolean isCameraInSameNetwork(Context context, Device device) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active != null && active.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        DeviceLocation location = device.getProfile().getDeviceLocation();
        if (location == null || location.getLocalIp() == null || !isInSameSubnet(context, location.getLocalIp())) {
            return false;
        }
        Pair<String, Object> reply = new DeviceDirectApi(device.getProfile(), null)
                .sendCommand("get_mac_address", null, null, true);
        return !"error".equals(reply.first);
    }

    private boolean isInSameSubnet(Context context, String ip) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        try {
            byte[] address = InetAddress.getByName(ip).getAddress();
            int camera = 0;
            for (int k = 0; k < address.length; k++) {
                camera |= (address[k] & 0xFF) << (k * 8);
            }
            return (dhcp.ipAddress & dhcp.netmask) == (camera & dhcp.netmask);
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
