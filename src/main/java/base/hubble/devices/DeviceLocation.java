/*
 * Gson-backed address of a camera on the local network; the constructor fills both the IP and the
 * port, but only the IP can be read back.
 */
package base.hubble.devices;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "device_location" of a device profile.
 */
public class DeviceLocation implements Serializable {

    @SerializedName("local_ip")
    String localIp;

    @SerializedName("local_port_1")
    String localPort;

    public DeviceLocation(String localIp, String localPort) {
        this.localIp = localIp;
        this.localPort = localPort;
    }

    public String getLocalIp() {
        return localIp;
    }
}
