/*
 * Holds one device profile, passed to the constructor; the no-argument constructor leaves it null.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

public class EnableTemperatureDetection{
    DeviceProfile device;
    public EnableTemperatureDetection(DeviceProfile d) {
        device = d;
    }

    public EnableTemperatureDetection() {
    }
}
