/*
 * Holds one device command request: a command name plus an optional tree of attributes, which Gson
 * writes as the "command" and "attributes" JSON fields, while the registration ID and the
 * transient device IP, user and password stay out of the body. Callers build it with the
 * constructor, then fill attributes through the flat setters. Those setters create the Attributes
 * object, and its tag, MVR or streaming group, on first use, and they ignore null values.
 * getCommandString turns the same state into a lowercase command followed by "&name=value" pairs
 * in a fixed order, so one object can feed either a JSON body or a query-style string.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class PublishCommand extends HubbleRequest {

    /**
     * Initial value of mDeviceAuthUser for every new instance; setDeviceAuthUser overrides it for
     * one object without touching this constant.
     */
    public final static String DEFAULT_BASIC_AUTH_USR = "camera";
    /**
     * Initial value of mDevicePassword for every new instance; being public and static, other
     * classes can reference it as well.
     */
    public final static String DEFAULT_CAM_PWD = "000000";

    /**
     * Expose with both flags false makes a Gson built with excludeFieldsWithoutExposeAnnotation
     * skip this field in both directions; a Gson without that option ignores the annotation and
     * handles the field under its Java name.
     */
    @Expose(deserialize = false, serialize = false)
    private String mRegistrationID;
    /**
     * Null until the constructor passes one in or a convenience setter creates it; with default
     * settings Gson leaves the "attributes" key out while it is null.
     */
    @SerializedName("attributes") private Attributes mAttributes;
    /**
     * Holds the upper-cased command or null, because setCommand is the only code that assigns it,
     * the constructor included.
     */
    @SerializedName("command") private String mCommand;

    /**
     * The transient modifier keeps these three fields out of Gson output and input by default;
     * they travel with the object only for callers that read them through the getters.
     */
    private transient String mDeviceAuthUser = DEFAULT_BASIC_AUTH_USR;
    private transient String mDevicePassword = DEFAULT_CAM_PWD;
    /**
     * Has no default and stays null until setDeviceIP is called.
     */
    private transient String mDeviceIP;


    /**
     * attributes may be null, because the setters below create an Attributes object on demand. The
     * command goes through setCommand, so the upper-casing rule applies from the start.
     */
    public PublishCommand(String authToken, String registrationID, String command, Attributes attributes) {
        super(authToken);
        mRegistrationID = registrationID;
        mAttributes = attributes;
        setCommand(command);
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public void setRegistrationID(String mRegistrationID) {
        this.mRegistrationID = mRegistrationID;
    }


    public Attributes getAttributes() {
        return mAttributes;
    }

    public String getCommand() {
        return mCommand;
    }

    /**
     * Upper-cases with the JVM default locale, so "set_x" is stored as "SET_X". Null clears the
     * command, after which getCommandString returns null.
     */
    public void setCommand(String command) {
        if (command != null) {
            mCommand = command.toUpperCase();
        } else {
            mCommand = null;
        }
    }

    /**
     * Replaces the whole tree, including any tag, MVR or streaming groups built by the setters
     * below; passing null discards all of them.
     */
    public void setAttributes(Attributes mAttributes) {
        this.mAttributes = mAttributes;
    }

    /**
     * Installs a whole MVR group and replaces any group already built by setMvrToggleGrid or
     * setMvrToggleZone. A null argument is ignored rather than clearing the group.
     */
    public void setMvrAttributes(CommandMVRAttributes attributes) {

        if (attributes != null) {

            // Created lazily so that a command can exist with no attributes at all; the other
            // per-field setters repeat this same check before writing.
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }

            mAttributes.setMvrToggleAttributes(attributes);
        }
    }

    /**
     * Follows the same replace-the-group rule as setMvrAttributes, applied to the tag group.
     */
    public void setTagAttributes(CommandTagAttributes attributes) {

        if (attributes != null) {

            if (null == mAttributes) {
                mAttributes = new Attributes();
            }

            mAttributes.setTagAttributes(attributes);

        }
    }

    /**
     * Follows the same rule for the streaming group, replacing values set earlier by
     * setClientNatIp, setStreamMode and the other streaming setters.
     */
    public void setStreamingAttributes(CommandStreamingAttributes attributes) {

        if (attributes != null) {

            if (null == mAttributes) {
                mAttributes = new Attributes();
            }

            mAttributes.setStreamingAttributes(attributes);

        }
    }

    /**
     * Null is ignored, so these flat setters can set a value but never clear one; clearing needs
     * getAttributes() or setAttributes.
     */
    public void setAlarm(String alarm) {
        if (alarm != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setAlarm(alarm);
        }
    }

    public void setDogBarks(String dogBarks) {
        if (dogBarks != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setDogBarks(dogBarks);
        }
    }

    public void setDur(String dur) {
        if (dur != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setDur(dur);
        }
    }

    public void setDutyCycle(String dutyCycle) {
        if (dutyCycle != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setDutyCycle(dutyCycle);
        }
    }

    public void setManualRec(String manualRec) {
        if (manualRec != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setManualRec(manualRec);
        }
    }

    public void setManualSnap(String manualSnap) {
        if (manualSnap != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setManualSnap(manualSnap);
        }
    }

    /**
     * Sets the top-level mode, which is separate from the streaming mode set by setStreamMode.
     * Both can be present, and getCommandString then emits "&mode=" twice.
     */
    public void setMode(String mode) {
        if (mode != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setMode(mode);
        }
    }

    public void setRec(String rec) {
        if (rec != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setRec(rec);
        }
    }

    public void setSetup(String setUp) {
        if (setUp != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setSetup(setUp);
        }
    }

    public void setSnap(String snap) {
        if (snap != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setSnap(snap);
        }
    }

    public void setStreamName(String streamName) {
        if (streamName != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setStreamName(streamName);
        }
    }

    /**
     * getCommandString writes this pair first, directly after the command name.
     */
    public void setValue(String value) {

        if (value != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            mAttributes.setValue(value);
        }

    }

    /**
     * Reuses the existing MVR group so that grid and zone can be set in separate calls:
     * setMvrToggleGrid("g1") followed by setMvrToggleZone("z1") leaves one group holding both
     * values.
     */
    public void setMvrToggleGrid(String grid) {
        if (grid != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }

            CommandMVRAttributes mvrAttrs;
            if (mAttributes.getMvrToggleAttributes() != null) {
                mvrAttrs = mAttributes.getMvrToggleAttributes();
            } else {
                mvrAttrs = new CommandMVRAttributes();
            }
            mvrAttrs.setGrid(grid);
            // Storing the group back matters only when it was just created; for an existing group
            // this reassigns the same object.
            mAttributes.setMvrToggleAttributes(mvrAttrs);
        }
    }

    public void setMvrToggleZone(String zone) {
        if (zone != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            CommandMVRAttributes mvrAttrs;
            if (mAttributes.getMvrToggleAttributes() != null) {
                mvrAttrs = mAttributes.getMvrToggleAttributes();
            } else {
                mvrAttrs = new CommandMVRAttributes();
            }
            mvrAttrs.setZone(zone);
            mAttributes.setMvrToggleAttributes(mvrAttrs);
        }
    }


    /**
     * Tag ID, MAC and type share one tag group, which is reused or created the same way as the MVR
     * group above.
     */
    public void setTagId(String tagID) {
        if (tagID != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            CommandTagAttributes tagAttributes;
            if (mAttributes.getTagAttributes() != null) {
                tagAttributes = mAttributes.getTagAttributes();
            } else {
                tagAttributes = new CommandTagAttributes();
            }
            tagAttributes.setTagId(tagID);
            mAttributes.setTagAttributes(tagAttributes);
        }
    }

    public void setTagMac(String tagMac) {
        if (tagMac != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            CommandTagAttributes tagAttributes;
            if (mAttributes.getTagAttributes() != null) {
                tagAttributes = mAttributes.getTagAttributes();
            } else {
                tagAttributes = new CommandTagAttributes();
            }
            tagAttributes.setTagMac(tagMac);
            mAttributes.setTagAttributes(tagAttributes);
        }
    }

    public void setTagType(String tagType) {
        if (tagType != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            CommandTagAttributes tagAttributes;
            if (mAttributes.getTagAttributes() != null) {
                tagAttributes = mAttributes.getTagAttributes();
            } else {
                tagAttributes = new CommandTagAttributes();
            }
            tagAttributes.setTagType(tagType);
            mAttributes.setTagAttributes(tagAttributes);
        }
    }

    /**
     * The six streaming setters from here on share one CommandStreamingAttributes instance,
     * created by whichever of them runs first.
     */
    public void setClientNatIp(String natIp) {
        if (natIp != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            CommandStreamingAttributes streamingAttributes;
            if (mAttributes.getStreamingAttributes() != null) {
                streamingAttributes = mAttributes.getStreamingAttributes();
            } else {
                streamingAttributes = new CommandStreamingAttributes();
            }
            streamingAttributes.setClientNatIp(natIp);
            mAttributes.setStreamingAttributes(streamingAttributes);
        }
    }

    public void setClientNatPort(String natPort) {
        if (natPort != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            CommandStreamingAttributes streamingAttributes;
            if (mAttributes.getStreamingAttributes() != null) {
                streamingAttributes = mAttributes.getStreamingAttributes();
            } else {
                streamingAttributes = new CommandStreamingAttributes();
            }
            streamingAttributes.setClientNatPort(natPort);
            mAttributes.setStreamingAttributes(streamingAttributes);
        }
    }

    /**
     * Writes the streaming group's own mode, serialized as "mode" inside "streaming_attributes" in
     * JSON rather than as the top-level mode.
     */
    public void setStreamMode(String streamMode) {
        if (streamMode != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            CommandStreamingAttributes streamingAttributes;
            if (mAttributes.getStreamingAttributes() != null) {
                streamingAttributes = mAttributes.getStreamingAttributes();
            } else {
                streamingAttributes = new CommandStreamingAttributes();
            }
            streamingAttributes.setMode(streamMode);
            mAttributes.setStreamingAttributes(streamingAttributes);
        }
    }

    public void setStreamId(String streamID) {
        if (streamID != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            CommandStreamingAttributes streamingAttributes;
            if (mAttributes.getStreamingAttributes() != null) {
                streamingAttributes = mAttributes.getStreamingAttributes();
            } else {
                streamingAttributes = new CommandStreamingAttributes();
            }
            streamingAttributes.setStreamId(streamID);
            mAttributes.setStreamingAttributes(streamingAttributes);
        }
    }

    /**
     * Stored under the streaming group's "time_stamp" key, not at the top level of the attributes.
     */
    public void setTimestamp(String timeStamp) {
        if (timeStamp != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            CommandStreamingAttributes streamingAttributes;
            if (mAttributes.getStreamingAttributes() != null) {
                streamingAttributes = mAttributes.getStreamingAttributes();
            } else {
                streamingAttributes = new CommandStreamingAttributes();
            }
            streamingAttributes.setTimeStamp(timeStamp);
            mAttributes.setStreamingAttributes(streamingAttributes);
        }
    }

    public void setYear(String year) {
        if (year != null) {
            if (null == mAttributes) {
                mAttributes = new Attributes();
            }
            CommandStreamingAttributes streamingAttributes;
            if (mAttributes.getStreamingAttributes() != null) {
                streamingAttributes = mAttributes.getStreamingAttributes();
            } else {
                streamingAttributes = new CommandStreamingAttributes();
            }
            streamingAttributes.setYear(year);
            mAttributes.setStreamingAttributes(streamingAttributes);
        }
    }

    public String getDeviceIP() {
        return mDeviceIP;
    }

    /**
     * Only stored here; no method in this class reads it apart from getDeviceIP.
     */
    public void setDeviceIP(String deviceIP) {
        this.mDeviceIP = deviceIP;
    }

    public String getDeviceAuthUser() {
        return mDeviceAuthUser;
    }

    /**
     * Affects this instance only; the static default stays unchanged for later instances.
     */
    public void setDeviceAuthUser(String deviceAuthUser) {
        this.mDeviceAuthUser = deviceAuthUser;
    }

    public String getDevicePassword() {
        return mDevicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.mDevicePassword = devicePassword;
    }

    /**
     * Builds a query-style string from the lowercase command followed by "&key=value" for each
     * non-null attribute, in the fixed order value, setup, alarm, dogbarks, dur, duty_cycle,
     * manual_rec, manual_snap, mode, rec, snap and stream_name, then tag, MVR and streaming
     * fields. Values are appended exactly as stored. For example, command "SET_X" with value "1"
     * and stream mode "m" gives "set_x&value=1&mode=m".
     */
    public String getCommandString() {
        String urlPath = null;
        // The early return avoids calling toLowerCase on a null command, so the result is null
        // whenever no command is set.
        if(null == mCommand) {
            return urlPath;
        }else {
            // Undoes the upper-casing done in setCommand, again using the default locale.
            urlPath = mCommand.toLowerCase();
        }

        // Without attributes, the result is the bare command name with no separator.
        if (null != mAttributes) {
            if (mAttributes.getValue() != null) {
                urlPath += "&value=" + mAttributes.getValue();
            }
            if (mAttributes.getSetup() != null) {
                urlPath += "&setup=" + mAttributes.getSetup();
            }
            if (mAttributes.getAlarm() != null) {
                urlPath += "&alarm=" + mAttributes.getAlarm();
            }
            if (mAttributes.getDogBarks() != null) {
                urlPath += "&dogbarks=" + mAttributes.getDogBarks();
            }
            if (mAttributes.getDur() != null) {
                urlPath += "&dur=" + mAttributes.getDur();
            }
            if (mAttributes.getDutyCycle() != null) {
                urlPath += "&duty_cycle=" + mAttributes.getDutyCycle();
            }
            if (mAttributes.getManualRec() != null) {
                urlPath += "&manual_rec=" + mAttributes.getManualRec();
            }
            if (mAttributes.getManualSnap() != null) {
                urlPath += "&manual_snap=" + mAttributes.getManualSnap();
            }
            // This is the top-level mode. The streaming mode further down uses the same key, so
            // both pairs appear when both are set.
            if (mAttributes.getMode() != null) {
                urlPath += "&mode=" + mAttributes.getMode();
            }
            if (mAttributes.getRec() != null) {
                urlPath += "&rec=" + mAttributes.getRec();
            }
            if (mAttributes.getSnap() != null) {
                urlPath += "&snap=" + mAttributes.getSnap();
            }
            if (mAttributes.getStreamName() != null) {
                urlPath += "&stream_name=" + mAttributes.getStreamName();
            }
            // Each nested group is checked before its fields are read, because it stays null until
            // one of its setters or a whole-group setter runs.
            if (null != mAttributes.getTagAttributes()) {
                if (mAttributes.getTagAttributes().getTagId() != null) {
                    urlPath += "&tag_id=" + mAttributes.getTagAttributes().getTagId();
                }
                if (mAttributes.getTagAttributes().getTagMac() != null) {
                    urlPath += "&tag_mac=" + mAttributes.getTagAttributes().getTagMac();
                }
                if (mAttributes.getTagAttributes().getTagType() != null) {
                    urlPath += "&tag_type=" + mAttributes.getTagAttributes().getTagType();
                }
            }

            if (null != mAttributes.getMvrToggleAttributes()) {
                if (mAttributes.getMvrToggleAttributes().getGrid() != null) {
                    urlPath += "&grid=" + mAttributes.getMvrToggleAttributes().getGrid();
                }
                if (mAttributes.getMvrToggleAttributes().getZone() != null) {
                    urlPath += "&zone=" + mAttributes.getMvrToggleAttributes().getZone();
                }
            }

            // Streaming fields come last, so a streaming mode always follows the top-level mode in
            // the output.
            if (mAttributes.getStreamingAttributes() != null) {

                if (mAttributes.getStreamingAttributes().getClientNatIp() != null) {
                    urlPath += "&client_nat_ip=" + mAttributes.getStreamingAttributes().getClientNatIp();
                }

                if (mAttributes.getStreamingAttributes().getClientNatPort() != null) {
                    urlPath += "&client_nat_port=" + mAttributes.getStreamingAttributes().getClientNatPort();
                }

                if (mAttributes.getStreamingAttributes().getMode() != null) {
                    urlPath += "&mode=" + mAttributes.getStreamingAttributes().getMode();
                }

                if (mAttributes.getStreamingAttributes().getStreamId() != null) {
                    urlPath += "&stream_id=" + mAttributes.getStreamingAttributes().getStreamId();
                }

                if (mAttributes.getStreamingAttributes().getTimeStamp() != null) {
                    urlPath += "&time_stamp=" + mAttributes.getStreamingAttributes().getTimeStamp();
                }

                if (mAttributes.getStreamingAttributes().getYear() != null) {
                    urlPath += "&year=" + mAttributes.getStreamingAttributes().getYear();
                }
            }
        }

        return urlPath;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing PublishCommand; the setters
     * above create it with an implicit reference to this object. Its SerializedName keys match the
     * query keys used by getCommandString for the flat fields, while the three nested groups stay
     * nested in JSON but are flattened in the query string.
     */
    public class Attributes {
        @SerializedName("alarm") private String mAlarm;
        @SerializedName("dogbarks") private String mDogbarks;
        @SerializedName("dur") private String mDur;
        @SerializedName("duty_cycle") private String mDutyCycle;
        @SerializedName("manual_rec") private String mManualRec;
        @SerializedName("manual_snap") private String mManualSnap;
        @SerializedName("mode") private String mMode;
        /**
         * Appears as a nested object under "mvr_toggle_attributes" in JSON; getCommandString
         * flattens its fields to "&grid=" and "&zone=".
         */
        @SerializedName("mvr_toggle_attributes") private CommandMVRAttributes mMVRToggleAttributes;
        @SerializedName("rec") private String mRec;
        @SerializedName("setup") private String mSetUp;
        @SerializedName("snap") private String mSnap;
        @SerializedName("stream_name") private String mStreamName;
        /**
         * Appears as a nested object under "tag_attributes"; getCommandString flattens it into the
         * tag_id, tag_mac and tag_type pairs.
         */
        @SerializedName("tag_attributes") private CommandTagAttributes mTagAttributes;
        /**
         * Appears as a nested object under "streaming_attributes"; getCommandString flattens it
         * into six pairs that follow all other keys.
         */
        @SerializedName("streaming_attributes") private CommandStreamingAttributes mStreamingAttributes;
        @SerializedName("value") private String mValue;

        public String getAlarm() {
            return mAlarm;
        }

        public void setAlarm(String alarm) {
            this.mAlarm = alarm;
        }

        public String getDogBarks() {
            return mDogbarks;
        }

        public void setDogBarks(String dogBarks) {
            this.mDogbarks = dogBarks;
        }

        public String getDur() {
            return mDur;
        }

        public void setDur(String dur) {
            this.mDur = dur;
        }

        public String getDutyCycle() {
            return mDutyCycle;
        }

        public void setDutyCycle(String dutyCycle) {
            this.mDutyCycle = dutyCycle;
        }

        public String getManualRec() {
            return mManualRec;
        }

        public void setManualRec(String manualRec) {
            this.mManualRec = manualRec;
        }

        public String getManualSnap() {
            return mManualSnap;
        }

        public void setManualSnap(String manualSnap) {
            this.mManualSnap = manualSnap;
        }

        public String getMode() {
            return mMode;
        }

        public void setMode(String mode) {
            this.mMode = mode;
        }

        public CommandMVRAttributes getMvrToggleAttributes() {
            return mMVRToggleAttributes;
        }

        public void setMvrToggleAttributes(CommandMVRAttributes attributes) {
            this.mMVRToggleAttributes = attributes;
        }

        public String getRec() {
            return mRec;
        }

        public void setRec(String rec) {
            this.mRec = rec;
        }

        public String getSetup() {
            return mSetUp;
        }

        public void setSetup(String setUp) {
            this.mSetUp = setUp;
        }

        public String getSnap() {
            return mSnap;
        }

        public void setSnap(String snap) {
            this.mSnap = snap;
        }

        public String getStreamName() {
            return mStreamName;
        }

        public void setStreamName(String streamName) {
            this.mStreamName = streamName;
        }

        public CommandTagAttributes getTagAttributes() {
            return mTagAttributes;
        }

        public void setTagAttributes(CommandTagAttributes attributes) {
            this.mTagAttributes = attributes;
        }

        public CommandStreamingAttributes getStreamingAttributes() {
            return mStreamingAttributes;
        }

        public void setStreamingAttributes(CommandStreamingAttributes attributes) {
            this.mStreamingAttributes = attributes;
        }

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            this.mValue = value;
        }
    }

    /**
     * Tag group whose three fields use the keys "tag_id", "tag_mac" and "tag_type" both in JSON
     * and in the command string.
     */
    public class CommandTagAttributes {
        @SerializedName("tag_id") private String mTagID;
        @SerializedName("tag_mac") private String mTagMac;
        @SerializedName("tag_type") private String mTaType;

        public String getTagId() {
            return mTagID;
        }

        public String getTagMac() {
            return mTagMac;
        }

        public String getTagType() {
            return mTaType;
        }

        public void setTagId(String tag_id) {
            this.mTagID = tag_id;
        }

        public void setTagMac(String tag_mac) {
            this.mTagMac = tag_mac;
        }

        public void setTagType(String tag_type) {
            this.mTaType = tag_type;
        }
    }

    /**
     * MVR group with an optional grid and an optional zone; either may be null, and
     * getCommandString skips a null one.
     */
    public class CommandMVRAttributes {
        @SerializedName("grid") private String mGrid;
        @SerializedName("zone") private String mZone;

        public String getGrid() {
            return mGrid;
        }

        public String getZone() {
            return mZone;
        }

        public void setGrid(String zone) {
            this.mGrid = zone;
        }

        public void setZone(String zone) {
            this.mZone = zone;
        }
    }

    /**
     * Streaming group. Its "mode" key lives inside "streaming_attributes" in JSON, but in
     * getCommandString it shares the flat "&mode=" key with the top-level mode.
     */
    public class CommandStreamingAttributes {
        @SerializedName("client_nat_ip") private String mClientNatIP;
        @SerializedName("client_nat_port") private String mClientNatPort;
        @SerializedName("mode") private String mMode;
        @SerializedName("stream_id") private String mStreamID;
        @SerializedName("time_stamp") private String mTimeStamp;
        @SerializedName("year") private String mYear;

        public String getClientNatIp() {
            return mClientNatIP;
        }

        public void setClientNatIp(String natIP) {
            this.mClientNatIP = natIP;
        }

        public String getClientNatPort() {
            return mClientNatPort;
        }

        public void setClientNatPort(String natPort) {
            this.mClientNatPort = natPort;
        }

        public String getMode() {
            return mMode;
        }

        public void setMode(String mode) {
            this.mMode = mode;
        }

        public String getStreamId() {
            return mStreamID;
        }

        public void setStreamId(String streamID) {
            this.mStreamID = streamID;
        }

        public String getTimeStamp() {
            return mTimeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.mTimeStamp = timeStamp;
        }

        public String getYear() {
            return mYear;
        }

        public void setYear(String year) {
            this.mYear = year;
        }
    }
}
