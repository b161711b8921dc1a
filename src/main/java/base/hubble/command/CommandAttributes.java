/*
 * Holds the attributes object of a command request as a Gson-mapped bean. Each field binds by
 * @SerializedName to a JSON key of the same spelling, and three fields nest further objects for
 * MVR toggle, tag and streaming settings. Every scalar value is a String, so numbers or flags
 * travel as text exactly as the caller passes them. PublishCommandRequestBody.Builder creates one
 * lazily and fills it through the setters below. Under Gson's default settings, fields left null
 * are left out of the serialized JSON.
 */
package base.hubble.command;

import com.google.gson.annotations.SerializedName;

public class CommandAttributes {

    @SerializedName("alarm")
    private String alarm;

    @SerializedName("dogbarks")
    private String dogbarks;

    @SerializedName("dur")
    private String dur;

    @SerializedName("duty_cycle")
    private String duty_cycle;

    @SerializedName("manual_rec")
    private String manual_rec;

    @SerializedName("manual_snap")
    private String manual_snap;

    @SerializedName("mode")
    private String mode;

    /**
     * Nested object that the builder either replaces whole (setMvrAttributes) or creates and then
     * edits key by key (setMvrToggleGrid, setMvrToggleZone).
     */
    @SerializedName("mvr_toggle_attributes")
    private CommandMvrAttributes mvr_toggle_attributes;

    @SerializedName("rec")
    private String rec;

    @SerializedName("setup")
    private String setup;

    @SerializedName("snap")
    private String snap;

    @SerializedName("stream_name")
    private String stream_name;

    @SerializedName("tag_attributes")
    private CommandTagAttributes tag_attributes;

    @SerializedName("streaming_attributes")
    private CommandStreamingAttributes streaming_attributes;

    @SerializedName("value")
    private String value;

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    /**
     * The accessor names use camel case, but the field and its JSON key stay "dogbarks"; only the
     * annotation decides the name on the wire.
     */
    public String getDogBarks() {
        return dogbarks;
    }

    public void setDogBarks(String dogBarks) {
        this.dogbarks = dogBarks;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public String getDutyCycle() {
        return duty_cycle;
    }

    public void setDutyCycle(String dutyCycle) {
        this.duty_cycle = dutyCycle;
    }

    public String getManualRec() {
        return manual_rec;
    }

    public void setManualRec(String manualRec) {
        this.manual_rec = manualRec;
    }

    public String getManualSnap() {
        return manual_snap;
    }

    public void setManualSnap(String manualSnap) {
        this.manual_snap = manualSnap;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * The builder's grid and zone setters call this getter to find an existing nested object
     * before changing it, so renaming it means updating those callers.
     */
    public CommandMvrAttributes getMvrToggleTttributes() {
        return mvr_toggle_attributes;
    }

    public void setMvrToggleAttributes(CommandMvrAttributes mvrToggleAttributes) {
        this.mvr_toggle_attributes = mvrToggleAttributes;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public String getSetup() {
        return setup;
    }

    public void setSetup(String setup) {
        this.setup = setup;
    }

    public String getSnap() {
        return snap;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }

    public String getStreamName() {
        return stream_name;
    }

    public void setStreamName(String streamName) {
        this.stream_name = streamName;
    }

    public CommandTagAttributes getTagAttributes() {
        return tag_attributes;
    }

    public void setTagAttributes(CommandTagAttributes tagAttributes) {
        this.tag_attributes = tagAttributes;
    }

    public CommandStreamingAttributes getStreamingAttributes() {
        return streaming_attributes;
    }

    public void setStreamingAttributes(CommandStreamingAttributes streamingAttributes) {
        this.streaming_attributes = streamingAttributes;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
