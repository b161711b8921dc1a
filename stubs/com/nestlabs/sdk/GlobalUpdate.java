/*
 * Stand-in for the Nest Android SDK 1.0.x: one update of everything the account holds: its devices, structures and metadata.
 */
package com.nestlabs.sdk;

import java.util.ArrayList;

public class GlobalUpdate extends DeviceUpdate {
    private final ArrayList<Structure> mStructures;
    private final Metadata mMetadata;

    GlobalUpdate(DeviceUpdate devices, ArrayList<Structure> structures, Metadata metadata) {
        super(devices.getThermostats(), devices.getSmokeCOAlarms(), devices.getCameras());
        mStructures = structures;
        mMetadata = metadata;
    }

    public ArrayList<Structure> getStructures() {
        return mStructures;
    }

    public Metadata getMetadata() {
        return mMetadata;
    }
}
