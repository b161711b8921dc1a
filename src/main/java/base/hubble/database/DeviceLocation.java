package base.hubble.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Stored copy of a device's location, referenced from DeviceProfile.deviceLocation.
 */
@Table(name = "DeviceLocation")
public class DeviceLocation extends Model {

    @Column(name = "localIP")
    public String localIP;

    public DeviceLocation() {
    }

    /**
     * A null location leaves localIP null.
     */
    public DeviceLocation(base.hubble.devices.DeviceLocation deviceLocation) {
        if (deviceLocation != null) {
            this.localIP = deviceLocation.getLocalIp();
        }
    }

    public String getLocalIp() {
        return localIP;
    }
}
