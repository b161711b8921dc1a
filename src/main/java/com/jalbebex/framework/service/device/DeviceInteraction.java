package com.jalbebex.framework.service.device;

import android.content.Context;

/**
 * This Device class is responsible for the interacting with device,
 *
 * sending command to device and
 * receiving data from device
 */

public class DeviceInteraction {

    private static Context mContext;
    private static DeviceInteraction mDeviceHandler;


    private DeviceInteraction() {

    }

    /**
     * Only the first call stores its context. Later calls return the same instance and ignore the
     * context they pass.
     */
    public static synchronized DeviceInteraction getInstance(Context context) {
        if (mDeviceHandler == null) {
            mContext = context;
            mDeviceHandler = new DeviceInteraction();
        }
        return mDeviceHandler;
    }

    public void sendCommandTodevice(NetworkDevice deviceInfo) {
    }

    public void getDeviceData(NetworkDevice deviceInfo) {
    }
}
