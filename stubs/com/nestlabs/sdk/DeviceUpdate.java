/*
 * Stand-in for the Nest Android SDK 1.0.x: one update of the devices of the account.
 */
package com.nestlabs.sdk;

import java.util.ArrayList;

public class DeviceUpdate {
    private final ArrayList<Thermostat> mThermostats;
    private final ArrayList<SmokeCOAlarm> mSmokeCOAlarms;
    private final ArrayList<Camera> mCameras;

    DeviceUpdate(ArrayList<Thermostat> thermostats, ArrayList<SmokeCOAlarm> smokeCOAlarms, ArrayList<Camera> cameras) {
        mThermostats = thermostats;
        mSmokeCOAlarms = smokeCOAlarms;
        mCameras = cameras;
    }

    public ArrayList<Thermostat> getThermostats() {
        return mThermostats;
    }

    public ArrayList<SmokeCOAlarm> getSmokeCOAlarms() {
        return mSmokeCOAlarms;
    }

    public ArrayList<Camera> getCameras() {
        return mCameras;
    }
}
