/*
 * Describes a request to open a file session for one device's clip, holding the client type,
 * client NAT IP, clip name and MD5 sum next to the auth token. The constructor fills every field
 * except the NAT IP, which stays null until setClientNatIP is called. The @SerializedName keys
 * give the JSON names these fields take when Gson writes the object.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class CreateFileSession extends HubbleRequest {
    /**
     * Both Expose flags are false, so when Gson applies Expose rules this field is neither written
     * nor read. Unlike the other fields it has no JSON name and is only reached through its
     * getter.
     */
    @Expose(deserialize = false, serialize = false)
    private String mRegistrationID;
    @SerializedName("client_type")
    private String mClientType;
    @SerializedName("client_nat_ip")
    private String mClientNatIP;
    @SerializedName("clip_name")
    private String mClipName;
    @SerializedName("md5_sum")
    private String mMD5Sum;

    public CreateFileSession(String authToken, String registrationID, String clientType, String clipName, String md5Sum) {
        super(authToken);
        this.mRegistrationID = registrationID;
        this.mClientType = clientType;
        this.mClipName = clipName;
        this.mMD5Sum = md5Sum;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.mRegistrationID = registrationID;
    }

    public String getClientType() {
        return mClientType;
    }

    public void setClientType(String clientType) {
        this.mClientType = clientType;
    }

    public String getClientNatIP() {
        return mClientNatIP;
    }

    public void setClientNatIP(String clientNatIP) {
        this.mClientNatIP = clientNatIP;
    }

    public String getClipName() {
        return mClipName;
    }

    public void setClipName(String clipName) {
        this.mClipName = clipName;
    }

    public String getClipMD5Sum() {
        return mMD5Sum;
    }

    public void setClipMD5Sum(String md5Sum) {
        this.mMD5Sum = md5Sum;
    }
}
