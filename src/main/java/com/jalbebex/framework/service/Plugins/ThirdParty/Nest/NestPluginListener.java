/*
 * Marker interface that groups the plugin's callback types, so one reference of this type can hold
 * any of them. Each nested interface receives one kind of Nest update. Updates that concern
 * several devices or structures arrive as an ArrayList of SDK model objects.
 */
package com.jalbebex.framework.service.Plugins.ThirdParty.Nest;

import android.support.annotation.NonNull;

import com.nestlabs.sdk.Camera;
import com.nestlabs.sdk.DeviceUpdate;
import com.nestlabs.sdk.GlobalUpdate;
import com.nestlabs.sdk.Metadata;
import com.nestlabs.sdk.NestException;
import com.nestlabs.sdk.SmokeCOAlarm;
import com.nestlabs.sdk.Structure;
import com.nestlabs.sdk.Thermostat;

import java.util.ArrayList;

/**
 * The plugin's own listener types, one per kind of Nest update; NestPluginManager wraps each in
 * the SDK's listener of the same kind.
 */
public interface NestPluginListener {

    /**
     * Receives the authorization outcome as three separate calls: success, failure with the SDK's
     * exception, and later revocation.
     */
    interface AuthListener extends NestPluginListener {
        void onAuthSuccess();

        void onAuthFailure(NestException exception);

        void onAuthRevoked();
    }

    interface GlobalListener extends NestPluginListener {
        void onUpdate(@NonNull GlobalUpdate update);
    }

    /**
     * Receives the SDK's combined device update, unlike the per-type listeners below.
     */
    interface DeviceListener extends NestPluginListener {
        void onUpdate(@NonNull DeviceUpdate update);
    }

    interface ThermostatListener extends NestPluginListener {
        void onUpdate(@NonNull ArrayList<Thermostat> thermostats);
    }

    interface CameraListener extends NestPluginListener {
        void onUpdate(@NonNull ArrayList<Camera> cameras);
    }

    interface StructureListener extends NestPluginListener {
        void onUpdate(@NonNull ArrayList<Structure> structures);
    }

    interface SmokeCOAlarmListener extends NestPluginListener {
        void onUpdate(@NonNull ArrayList<SmokeCOAlarm> smokeCOAlarms);
    }

    /**
     * Receives the SDK's Metadata object as a single value rather than a list.
     */
    interface MetadataListener extends NestPluginListener {
        void onUpdate(@NonNull Metadata metadata);
    }
}
