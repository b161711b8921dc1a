/*
 * Holds one device profile in a public field; the no-argument constructor leaves that field null.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

public class GetSerializableDeviceProfile {
    public DeviceProfile device;
    public GetSerializableDeviceProfile(DeviceProfile deviceProfile) {
        device = deviceProfile;
    }

    public GetSerializableDeviceProfile() {
    }
}
