/*
 * Describes a request to open a session with one device, holding the client type, NAT IP and port,
 * and a secure flag next to the auth token. The constructor sets only the registration ID and
 * client type; the NAT address and secure flag are left to their setters. The JSON keys come from
 * @SerializedName.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class CreateSession extends HubbleRequest {
    /**
     * Both Expose flags are false, marking this field as neither written nor read when Gson
     * applies Expose rules.
     */
    @Expose(deserialize = false, serialize = false)
    private String mRegistrationID;
    @SerializedName("client_type")
    private String mClientType;
    @SerializedName("client_nat_ip")
    private String mClientNatIP;
    /**
     * An int, so it reads 0 until setClientNatPort is called; there is no null state for a port
     * that was never given.
     */
    @SerializedName("client_nat_port")
    private int mClientNatPort;
    /**
     * Sent under the key secure, and false unless setSecureSession(true) is called.
     */
    @SerializedName("secure")
    private boolean isSecureSession = false;

    public CreateSession(String authToken, String registrationID, String clientType) {
        super(authToken);
        this.mRegistrationID = registrationID;
        this.mClientType = clientType;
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

    public int getClientNatPort() {
        return mClientNatPort;
    }

    public void setClientNatPort(int clientNatPort) {
        this.mClientNatPort = clientNatPort;
    }

    public boolean isSecureSession() {
        return isSecureSession;
    }

    public void setSecureSession(boolean secureSession) {
        isSecureSession = secureSession;
    }
}
