package base.hubble.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * One averaged value per device per date.
 */
@Table(name = "average_data")
public class AverageData extends Model implements Serializable {
  @Column(name = "date")
  String date;

  @Column(name = "value")
  double value;

  @Column(name = "device_registration_id", index = true)
  String device_registration_id;

  // device registration id + date, this will make sure that the same data is only
  // inserted once
  @Column(name = "unique_index", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
  String unique_index;

  public String getDate() {
    return date;
  }

  public double getValue() {
    return value;
  }

  public String getDeviceRegId() {
    return device_registration_id;
  }

  /**
   * Both this setter and setDate rebuild unique_index, so their order does not matter. Until both
   * are set the key holds "null", e.g. "null_d1". With id "abc" and date "d1" the key is "abc_d1",
   * and saving a second row with that key replaces the first.
   */
  public void setDeviceRegId(String device_reg_id) {
    this.device_registration_id = device_reg_id;

    buildUniqueIndex();
  }

  public void setDate(String date) {
    this.date = date;

    buildUniqueIndex();
  }

  /** Build and set the unique index from registration id and date */
  private void buildUniqueIndex() {
    // setup unique index
    this.unique_index = device_registration_id + "_" + date;
  }

  public void setValue(double value) {
    this.value = value;
  }
}
