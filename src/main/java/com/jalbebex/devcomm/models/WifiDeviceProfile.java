package com.jalbebex.devcomm.models;

/**
 * A device about to be put on a Wi-Fi network, with the access point it should join. Only the
 * access point is read; the rest describes the device as the setup call gives it.
 */
public class WifiDeviceProfile {
    public WifiAccessPoint accessPoint;

    public WifiDeviceProfile(Constants.DeviceFamily family, WifiAccessPoint accessPoint, boolean dhcp,
                             String port, String ip, String id) {
        this.accessPoint = accessPoint;
    }
}
