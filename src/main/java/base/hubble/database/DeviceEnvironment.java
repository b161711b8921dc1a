/*
 * Stores a device's temperature as an ActiveAndroid row built from a device status report. The
 * constructor casts the reported temperature to int, dropping any fractional part, and leaves 0
 * when the status or its environment part is null.
 */
package base.hubble.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DeviceEnvironment")
public class DeviceEnvironment extends Model {

  @Column(name = "temperature")
  public int temperature;

  public DeviceEnvironment() {
  }

  public DeviceEnvironment(base.hubble.devices.DeviceStatus deviceStatus) {
    if (deviceStatus != null) {
      base.hubble.devices.DeviceEnvironment deviceEnvironment = deviceStatus.getDeviceEnvResponse();
      if (deviceEnvironment != null) {
        this.temperature = (int) deviceEnvironment.getTemperature();
      }
    }
  }

  public int getTemperature() {
    return temperature;
  }

  public void setTemperature(int temperature) {
  }

}
