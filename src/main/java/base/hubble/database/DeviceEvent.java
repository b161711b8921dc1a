/*
 * Stores one timeline event as an ActiveAndroid row keyed by its unique event ID. The constructor
 * copies the event's fields and records the name of the phone's current time zone. It also writes
 * the event's general data items to their own table as a side effect. Those items are linked only
 * through event_id, and getData reads them back with a fresh query on every call.
 */
package base.hubble.database;

import base.hubble.Models;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@Table(name = "DeviceEvent")
public class DeviceEvent extends Model {

  @Column(name = "device_registration_id")
  String deviceRegistrationID;
  /**
   * Because of the unique constraint with REPLACE, saving a second event with the same ID
   * overwrites the stored row.
   */
  @Column(name = "event_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
  int eventID;
  @Column(name = "alert")
  int alert;
  @Column(name = "value")
  String value;
  @Column(name = "alert_name")
  String alertName;
  @Column(name = "time_stamp")
  long timeStamp;
  @Column(name = "storage_mode")
  int storage;
  @Column(name = "device_name")
  String deviceName;
  @Column(name = "local_time_zone")
  String localTimeZone;

  public DeviceEvent() {
  }

  public DeviceEvent(TimelineEvent serializedEvent) {
    if (serializedEvent != null) {
      this.eventID = serializedEvent.getEventId();
      this.alert = serializedEvent.getAlert();
      this.value = serializedEvent.getValue();
      this.alertName = serializedEvent.getAlertName();
      this.deviceRegistrationID = serializedEvent.getDeviceRegistrationId();
      // The timestamp is stored as epoch milliseconds, so getTimestamp must not return null here.
      this.timeStamp = serializedEvent.getTimestamp().getTime();
      this.storage = serializedEvent.getStorage_mode();

      Models.Device receivedDevice = serializedEvent.getDevice();
      if (receivedDevice != null) {
        this.deviceName = receivedDevice.getName();
      }

      // The time zone comes from the phone's default zone at construction time, not from the
      // event. Its name is taken for the current instant, so it can differ between standard time
      // and daylight saving time.
      Date date = new Date();

      DateTime dateTime = new DateTime(date);
      DateTimeZone timeZone = dateTime.getZone();
      this.localTimeZone = timeZone.getName(dateTime.getMillis());

      // set data list
      buildDataList(serializedEvent.getData());
    }
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof DeviceEvent) {
      // Equality uses only the event ID, so a stored row can be matched directly against an
      // incoming TimelineEvent.
      return (this.eventID == ((DeviceEvent)other).getEventID());
    } else if (other instanceof TimelineEvent) {
      return (this.eventID == ((TimelineEvent)other).getEventId());
    }
    return super.equals(other);
  }

  @Override
  public int hashCode() {
    // The hash is the event ID, which matches equals between DeviceEvent instances.
    return eventID;
  }

  /**
   * Replaces the stored general data for this event ID. The delete and the inserts share one
   * transaction, so an exception leaves the old rows in place. A null list leaves existing rows
   * untouched, while an empty list deletes them all.
   */
  private void buildDataList(List<GeneralData> dataList) {
    // setup the device event general data list
    if (dataList != null) {
      List<DeviceEventGeneralData> newDataList = new ArrayList<>();
      for (GeneralData generalData : dataList) {
        DeviceEventGeneralData deviceEventGeneralData = new DeviceEventGeneralData(eventID,
            generalData);

        newDataList.add(deviceEventGeneralData);
      }

      // save in database if there is a list
      ActiveAndroid.beginTransaction();
      try {
        new Delete().from(DeviceEventGeneralData.class).where("event_id = ?", eventID).execute();
        for (DeviceEventGeneralData genDat : newDataList) {
          genDat.save();
        }
        // The transaction must be marked successful before endTransaction runs, or the delete and
        // inserts are rolled back.
        ActiveAndroid.setTransactionSuccessful();
      } finally {
        ActiveAndroid.endTransaction();
      }
    }
  }

  public int getEventID() {
    return eventID;
  }

  public int getAlert() {
    return alert;
  }

  public String getValue() {
    return value;
  }

  public String getAlertName() {
    return alertName;
  }

  public String getDeviceRegistrationID() {
    return deviceRegistrationID;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public int getStorage() {
    return storage;
  }

  /**
   * Each call queries the database again, so it returns only rows saved under the current eventID.
   */
  public List<DeviceEventGeneralData> getData() {
    // construct list of GeneralData
    List<DeviceEventGeneralData> resolvedDataList = new Select()
        .from(DeviceEventGeneralData.class)
        .where("event_id = ?", eventID)
        .execute();

    return resolvedDataList;
  }

  public String getDeviceName() {
    return deviceName;
  }

}
