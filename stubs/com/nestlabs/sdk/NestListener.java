/*
 * Stand-in for the Nest Android SDK 1.0.x: the listener types that NestAPI calls back.
 */
package com.nestlabs.sdk;

import java.util.ArrayList;

public interface NestListener {

    interface AuthListener extends NestListener {
        void onAuthSuccess();

        void onAuthFailure(NestException exception);

        void onAuthRevoked();
    }

    interface GlobalListener extends NestListener {
        void onUpdate(GlobalUpdate update);
    }

    interface DeviceListener extends NestListener {
        void onUpdate(DeviceUpdate update);
    }

    interface ThermostatListener extends NestListener {
        void onUpdate(ArrayList<Thermostat> thermostats);
    }

    interface CameraListener extends NestListener {
        void onUpdate(ArrayList<Camera> cameras);
    }

    interface StructureListener extends NestListener {
        void onUpdate(ArrayList<Structure> structures);
    }

    interface SmokeCOAlarmListener extends NestListener {
        void onUpdate(ArrayList<SmokeCOAlarm> smokeCOAlarms);
    }

    interface MetadataListener extends NestListener {
        void onUpdate(Metadata metadata);
    }
}
