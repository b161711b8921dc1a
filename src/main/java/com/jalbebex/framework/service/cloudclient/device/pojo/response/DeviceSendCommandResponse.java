/*
 * Holds the result of sending a command to a device: registration id, command text, body, the
 * device's response code and its numeric id. Unlike the wrapper types beside it, it does not
 * extend HubbleResponse. Gson fills it, and setters allow each field to be replaced.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;

public class DeviceSendCommandResponse {

    @SerializedName("registration_id")
    private String mDeviceRegID;

    @SerializedName("command")
    private String mSentCommand;

    @SerializedName("body")
    private String mBody;

    /**
     * An int, so a response without this key reads as 0.
     */
    @SerializedName("device_response_code")
    private int mCommandResponseCode;

    @SerializedName("device_id")
    private int mDeviceID;


    public String getDeviceRegID() {
        return mDeviceRegID;
    }

    public void setDeviceRegID(String mDeviceRegID) {
        this.mDeviceRegID = mDeviceRegID;
    }

    public String getSentCommand() {
        return mSentCommand;
    }

    public void setSentCommand(String mSentCommand) {
        this.mSentCommand = mSentCommand;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String mBody) {
        this.mBody = mBody;
    }

    public int getCommandResponseCode() {
        return mCommandResponseCode;
    }

    public void setCommandResponseCode(int mCommandResponseCode) {
        this.mCommandResponseCode = mCommandResponseCode;
    }

    public int getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID(int mDeviceID) {
        this.mDeviceID = mDeviceID;
    }
}
