/*
 * Represents one timeline event of a device as an ActiveAndroid row keyed by its own event id,
 * holding alert code, name, value, timestamp and storage mode. Related GeneralData rows are found
 * through getCachedData, which queries them by this event's id once and keeps the result. The data
 * list and device are plain fields, not columns.
 */
package base.hubble.database;

import base.hubble.Models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Naming ActiveAndroid's own row key "auto_id" leaves the column "id" free for the event id
 * declared below.
 */
@Table(name = "TimelineEvent", id = "auto_id")
public class TimelineEvent extends Model implements Serializable {

    /**
     * Unique id of the event; two events are equal when their ids match.
     */
    @Column(name = "id", unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    int id;

    /**
     * Alert code associated with the event.
     */
    @Column(name = "alert", index = true)
    int alert;

    /**
     * Value of the event.
     */
    @Column(name = "value")
    String value;

    /**
     * Name of the event.
     */
    @Column(name = "alert_name")
    String alert_name;


    /**
     * Indexed, like alert, which speeds up queries that filter events by device.
     */
    @Column(name = "device_registration_id", index = true)
    public String device_registration_id;

    /**
     * Timestamp of the occurence of the event.
     */
    @Column(name = "time_stamp")
    Date time_stamp;

    @Column(name = "storage_mode")
    int storage_mode;

    /**
     * Optional general data associated with the event.
     *
     * @see GeneralData
     */
    List<GeneralData> data;

    Models.Device device;

    public TimelineEvent() {
        super();
    }

    public TimelineEvent(int id, int alert, String value,
                         String alert_name, String device_registration_id,
                         Date time_stamp, int storage_mode,
                         List<GeneralData> data) {
        this.id = id;
        this.alert = alert;
        this.value = value;
        this.alert_name = alert_name;
        this.device_registration_id = device_registration_id;
        this.time_stamp = time_stamp;
        this.storage_mode = storage_mode;
        this.data = data;
    }

    private List<GeneralData> cachedData = null;

    /**
     * The GeneralData table is queried by getEventId() only while cachedData is null; after that
     * the stored list is returned, so rows saved later are not seen by this object.
     */
    public List<GeneralData> getCachedData() {
        if (cachedData != null)
            return cachedData;
        else
            cachedData = new Select().from(GeneralData.class).where("timeline_event_id = ?", getEventId()).execute();
        return cachedData;
    }

    /**
     * Equality uses only the event id, matching hashCode, so two objects for the same event, even
     * with different alert names, count as one in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TimelineEvent) {
            TimelineEvent other = (TimelineEvent) o;
            if (other.id == this.id)
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getEventId() {
        return id;
    }

    public int getAlert() {
        return alert;
    }

    public String getValue() {
        return value;
    }

    public String getAlertName() {
        return alert_name == null ? "" : alert_name;
    }

    public Date getTimestamp() {
        return time_stamp;
    }

    public List<GeneralData> getData() {
        return data;
    }

    public String getDeviceRegistrationId() {
        return device_registration_id;
    }

    public int getStorage_mode() {
        return storage_mode;
    }

    public Models.Device getDevice() {
        return device;
    }
}
