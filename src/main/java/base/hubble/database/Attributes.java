/*
 * Keeps a device's settings both as an ActiveAndroid table row and as a Gson object. Each field
 * carries a database column name and a separate JSON key, often a two-letter code. Every value is
 * stored as a String, so numbers such as thresholds keep the form in which they arrived. The copy
 * constructor turns one instance into a new model with the same values.
 */
package base.hubble.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Table(name = "Attributes")
public class Attributes extends Model implements Serializable {
  /**
   * The SerializedName values are the JSON keys used by Gson, and the Column names are the SQLite
   * columns. Renaming one of them breaks reading either server data or stored rows.
   */
  @Column(name = "motion_status")
  @SerializedName("ms")
  String motion_status;
  @Column(name = "motion_sensitivity")
  @SerializedName("me")
  String motion_sensitivity;
  @Column(name = "sound_status")
  @SerializedName("vs")
  String sound_status;
  @Column(name = "sound_sensitivity")
  @SerializedName("vt")
  String sound_sensitivity;
  @Column(name = "high_temp_status")
  @SerializedName("hs")
  String high_temp_status;
  /**
   * The column name high_tem_threshold must stay as it is to match rows already stored under that
   * column.
   */
  @Column(name = "high_tem_threshold")
  @SerializedName("ht")
  String high_tem_threshold;
  @Column(name = "low_temp_status")
  @SerializedName("ls")
  String low_temp_status;
  @Column(name = "low_temp_threshold")
  @SerializedName("lt")
  String low_temp_threshold;

  @Column(name = "storage_mode")
  @SerializedName("storage_mode")
  String storage_mode;

  @Column(name = "p2p_protocol")
  @SerializedName("p2p_protocol")
  String p2p_protocol;

  @Column(name = "streammode")
  @SerializedName("streammode")
  String streammode;

  @Column(name = "privacy_mode_enabled")
  @SerializedName("privacy_mode_enabled")
  String privacy_mode_enabled;

  public Attributes() {
  }

  /**
   * Copies all twelve declared fields through their getters. A null source leaves every field
   * null. Only these fields are assigned, so the base Model state comes from the no-argument super
   * constructor and not from the source.
   */
  public Attributes(Attributes serializedAttributes) {
    if (serializedAttributes != null) {
      this.motion_status = serializedAttributes.getMotionStatus();
      this.motion_sensitivity = serializedAttributes.getMotionSensitivity();
      this.sound_status = serializedAttributes.getSoundStatus();
      this.sound_sensitivity = serializedAttributes.getSoundSensitivity();
      this.high_temp_status = serializedAttributes.getHighTempStatus();
      this.high_tem_threshold = serializedAttributes.getHighTemThreshold();
      this.low_temp_status = serializedAttributes.getLow_temp_status();
      this.low_temp_threshold = serializedAttributes.getLowTempThreshold();
      this.storage_mode = serializedAttributes.getStorageMode();
      this.p2p_protocol = serializedAttributes.getP2pProtocol();
      this.streammode = serializedAttributes.getStreammode();
      this.privacy_mode_enabled = serializedAttributes.getPrivacyMode();
    }
  }

  public String getMotionStatus() {
    return motion_status;
  }

  public String getMotionSensitivity() {
    return motion_sensitivity;
  }

  public String getSoundStatus() {
    return sound_status;

  }

  public String getSoundSensitivity() {
    return sound_sensitivity;
  }

  public String getHighTempStatus() {
    return high_temp_status;
  }

  public String getHighTemThreshold() {
    return high_tem_threshold;
  }

  public String getLow_temp_status() {
    return low_temp_status;
  }

  public String getLowTempThreshold() {
    return low_temp_threshold;
  }

  public String getStorageMode() {
    return storage_mode;
  }

  public String getP2pProtocol() {
    return p2p_protocol;
  }

  public String getStreammode() {
    return streammode;
  }

  /**
   * Only storage mode and privacy mode have setters. The other values change only through
   * deserialization, a database load or the copy constructor.
   */
  public void setStorageMode(String storage_mode) {
    this.storage_mode = storage_mode;
  }

  public String getPrivacyMode() {
    return privacy_mode_enabled;
  }

  public void setPrivacyMode(String privacy_mode_enabled) {
    this.privacy_mode_enabled = privacy_mode_enabled;
  }

}
