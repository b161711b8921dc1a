/*
 * Stores one general data item (title, file, image and checksum) of a device event as a row linked
 * to the event through event_id. Equality and hashing use the title alone.
 */
package base.hubble.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DeviceEventGeneralData")
public class DeviceEventGeneralData extends Model {

  @Column(name = "event_id")
  int eventID;
  @Column(name = "title")
  String title;
  @Column(name = "file")
  String file;
  @Column(name = "image")
  String image;
  @Column(name = "md5_sum")
  String md5;

  public DeviceEventGeneralData() {
  }

  /**
   * Copies the values from the given GeneralData, which must not be null, and ties the row to the
   * given event ID.
   */
  public DeviceEventGeneralData(int eventID, GeneralData data) {
    this.eventID = eventID;
    this.title = data.getTitle();
    this.file = data.getFile();
    this.image = data.getImage();
    this.md5 = data.getMD5Sum();
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof DeviceEventGeneralData) {
      // Compares titles only, so it matches both stored rows and incoming GeneralData items that
      // have the same title.
      return (this.title.equals(((DeviceEventGeneralData)other).getTitle()));
    } else if (other instanceof GeneralData) {
      return (this.title.equals(((GeneralData)other).getTitle()));
    }
    return super.equals(other);
  }

  @Override
  public int hashCode() {
    return title.hashCode();
  }

  public int getEventID() {
    return eventID;
  }

  public String getTitle() {
    return title;
  }

  public String getFile() {
    return file;
  }

  public String getImage() {
    return image;
  }

  public String getMd5() {
    return md5;
  }

}
