/*
 * Stand-in for the Nest Android SDK 1.0.x: one update of everything the account holds: its devices and metadata.
 */
package com.nestlabs.sdk;

public class GlobalUpdate extends DeviceUpdate {
    private final Metadata mMetadata;

    GlobalUpdate(DeviceUpdate devices, Metadata metadata) {
        super(devices.getThermostats(), devices.getSmokeCOAlarms(), devices.getCameras());
        mMetadata = metadata;
    }

    public Metadata getMetadata() {
        return mMetadata;
    }
}
