/*
 * Builds a device communicator for a profile and API key; every profile gets the CVision
 * implementation whatever it contains.
 */
package com.jalbebex.devcomm.impl;

import base.hubble.database.DeviceProfile;

import com.jalbebex.devcomm.impl.cvision.DeviceCommunicatorImpl_CVision;
import com.jalbebex.devcomm.models.IDeviceCommunicator;

public class DeviceImplFactory {
    /**
     * The profile and key go unchanged to the CVision constructor, which builds its
     * DeviceDirectApi from them.
     */
    public static IDeviceCommunicator create(DeviceProfile profile, String apiKey) {
        return new DeviceCommunicatorImpl_CVision(profile, apiKey);
    }
}
