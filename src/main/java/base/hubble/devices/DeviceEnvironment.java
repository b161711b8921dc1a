package base.hubble.devices;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "environment" part of a device status.
 */
public class DeviceEnvironment implements Serializable {

    @SerializedName("temperature")
    private float mTemperature;

    public float getTemperature() {
        return mTemperature;
    }
}
