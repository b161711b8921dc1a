/*
 * Carries the device section of a status response as Gson fills it from the named keys, exposing
 * each value through a getter; the database DeviceStatusDetail copies all five values into a
 * stored row.
 */
package base.hubble.devices;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Device part of a deserialized {@link DeviceStatus} response.
 */

public class DeviceStatusDetail implements Serializable {
    @SerializedName("battery_temperature")
    private float mBatteryTemperature;
    @SerializedName("battery_level")
    private float mBatteryLevel;
    @SerializedName("status")
    private String mDeviceStatus;
    @SerializedName("network_strength")
    private String mNetworkStrength;
    @SerializedName("remote_ip")
    private String mRemoteIP;

    public float getBatteryTemperature() {
        return mBatteryTemperature;
    }

    public float getBatteryLevel() {
        return mBatteryLevel;
    }

    public String getDeviceStatus() {
        return mDeviceStatus;
    }

    public String getNetworkStrength() {
        return mNetworkStrength;
    }

    public String getRemoteIP() {
        return mRemoteIP;
    }

    /**
     * Prints formatted {@link DeviceStatusDetail}
     */
    @Override
    public String toString() {
        // Battery temperature and remote IP are left out; keys absent from the Json print as 0.0
        // for the level and null for the strings.
        return " battery level "+mBatteryLevel+" and device status :- "+mDeviceStatus+", streagth :- "+mNetworkStrength;
    }
}
