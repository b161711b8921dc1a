/*
 * Persists a wakeup command and created and updated timestamps as an ActiveAndroid row in the
 * DeviceStatus table, copying them from base.hubble.devices.DeviceStatus. DeviceProfile builds one
 * of these from its source profile, saves it and links it.
 */
package base.hubble.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DeviceStatus")
public class DeviceStatus extends Model {

    /**
     * ActiveAndroid needs this no-argument constructor to create instances when it loads rows.
     */
    public DeviceStatus() {
    }

    /**
     * The fully qualified parameter type tells the source object apart from this class of the same
     * name; a null source leaves all three columns null.
     */
    public DeviceStatus(base.hubble.devices.DeviceStatus deviceStatus) {
        if (deviceStatus != null) {
            this.wakeup_command = deviceStatus.getWakeupCommand();
            this.created_at = deviceStatus.getCreatedAt();
            this.updated_at = deviceStatus.getUpdatedAt();
        }
    }

    @Column(name = "wakeup_command")
    public String wakeup_command;

    @Column(name = "created_at")
    public String created_at;

    @Column(name = "updated_at")
    public String updated_at;

    /**
     * @return the wakeup_command
     */
    public String getWakeupCommand() {
        return wakeup_command;
    }

    /**
     * @param wakeup_command the wakeup_command to set
     */
    public void setWakeupCommand(String wakeup_command) {
        this.wakeup_command = wakeup_command;
    }

    /**
     * @return the created_at
     */
    public String getCreatedAt() {
        return created_at;
    }

    /**
     * @param created_at the created_at to set
     */
    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    /**
     * @return the updated_at
     */
    public String getUpdatedAt() {
        return updated_at;
    }

    /**
     * @param updated_at the updated_at to set
     */
    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }
}
