/*
 * Stores one device's latest status report as an ActiveAndroid row: battery temperature and level,
 * status text, network strength and remote IP. Values arrive either through the copying
 * constructor, which reads the device part of a deserialized DeviceStatus response, or through the
 * setters, and the getters return them unchanged.
 */
package base.hubble.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DeviceStatusDetail")
public class DeviceStatusDetail extends Model {

    @Column(name = "battery_temperature")
    public float battery_temperature;

    @Column(name = "battery_level")
    public float battery_level;

    @Column(name = "status")
    public String status;

    @Column(name = "network_strength")
    public String network_strength;

    @Column(name = "remote_ip")
    public String remote_ip;

    /**
     * ActiveAndroid builds the rows it loads through this no-argument constructor, so it has to
     * stay even though it sets nothing.
     */
    public DeviceStatusDetail() {
    }

    /**
     * Two classes share the name DeviceStatusDetail, hence the fully qualified types. If the
     * response or its device part is null, nothing is copied and the row keeps 0 for both floats
     * and null for the three strings.
     */
    public DeviceStatusDetail(base.hubble.devices.DeviceStatus deviceStatus) {
        if (deviceStatus != null) {
            base.hubble.devices.DeviceStatusDetail statusDetail = deviceStatus.getDeviceStatusResponse();
            if (statusDetail != null) {
                this.battery_temperature = statusDetail.getBatteryTemperature();
                this.battery_level = statusDetail.getBatteryLevel();
                this.status = statusDetail.getDeviceStatus();
                this.network_strength = statusDetail.getNetworkStrength();
                this.remote_ip = statusDetail.getRemoteIP();

            }
        }
    }

    public void setBatteryTemperature(float battery_temperature) {
        this.battery_temperature = battery_temperature;
    }

    public void setBatteryLevel(float battery_level) {
        this.battery_level = battery_level;
    }

    public void setDeviceStatus(String status) {
        this.status = status;
    }

    public void setNetworkStrength(String network_strength) {
        this.network_strength = network_strength;
    }

    public void setRemoteIP(String remote_ip) {
        this.remote_ip = remote_ip;
    }

    public float getBatteryTemperature() {
        return battery_temperature;
    }

    public float getBatteryLevel() {
        return battery_level;
    }

    public String getDeviceStatus() {
        return status;
    }

    public String getNetworkStrength() {
        return network_strength;
    }

    public String getRemoteIP() {
        return remote_ip;
    }
}
