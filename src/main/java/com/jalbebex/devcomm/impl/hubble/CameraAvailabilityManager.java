package com.jalbebex.devcomm.impl.hubble;

import android.content.Context;

import base.hubble.database.DeviceProfile;

import com.jalbebex.devcomm.Device;
import com.jalbebex.framework.service.p2p.P2pDevice;
import com.jalbebex.framework.service.p2p.P2pUtils;

/**
 * Tells whether a camera can be reached on the phone's own LAN, by P2pUtils' same-network check:
 * not over mobile data, its local address in the phone's Wi-Fi subnet, and answering there with its
 * MAC address.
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
        DeviceProfile profile = device.getProfile();
        P2pDevice camera = new P2pDevice();
        camera.setRegistrationId(profile.getRegistrationId());
        camera.setMacAddress(profile.getMacAddress());
        camera.setLocalIp(profile.getDeviceLocation() == null ? null : profile.getDeviceLocation().getLocalIp());
        return P2pUtils.isCameraInSameNetwork(context, camera);
    }
}
