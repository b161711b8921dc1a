package base.hubble.devices;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class acts as Parent Class, and response of
 * server will map into its instance, It has wakeup command
 * and 2 more nested object which is mapped into separtate
 * model based on key value of Json
 */

public class DeviceStatus implements Serializable{
    @SerializedName("wakeup_command")
    private String mWakeupCommand;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    /**
     * Nested environment and device objects; each stays null when its key is missing from the
     * Json.
     */
    @SerializedName("environment")
    private DeviceEnvironment mDeviceEnvResponse;
    @SerializedName("device")
    private DeviceStatusDetail mDeviceStatusResponse;

    public String getWakeupCommand() {
        return this.mWakeupCommand;
    }

    public String getCreatedAt() {
        return this.mCreatedAt;
    }

    public String getUpdatedAt() {
        return this.mUpdatedAt;
    }

    public DeviceEnvironment getDeviceEnvResponse() {
        return this.mDeviceEnvResponse;
    }

    public DeviceStatusDetail getDeviceStatusResponse() {
        return this.mDeviceStatusResponse;
    }

    /**
     * Always includes the wakeup command, and the device status
     * as well when it is present.
     */
    @Override
    public String toString() {
        // String concatenation prints a missing wakeup command as "null" rather than leaving it
        // out.
        String rawString = null;
        if(mDeviceStatusResponse != null) {
            rawString = "{ wakeup_command :- "+mWakeupCommand+" and status "+mDeviceStatusResponse.toString()+"}";
        } else {
            rawString = "{ wakeup_command :- "+mWakeupCommand+"}";
        }
        return rawString;

    }
}
