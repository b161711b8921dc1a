/*
 * Holds a device's local and remote IP addresses, with four port numbers for each. The fields are
 * read-only once Gson fills them. A missing port key reads as 0 and a missing address as null.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;

public class DeviceLocationResponse {

    @SerializedName("local_ip")
    private String mLocalIP;

    @SerializedName("remote_ip")
    private String mRemoteIP;

    /**
     * The slots numbered 1 to 4 map to separate JSON keys rather than an array. Adding a fifth
     * slot would need its own field, annotation and getter.
     */
    @SerializedName("local_port_1")
    private int mLocalPort1;

    @SerializedName("local_port_2")
    private int mLocalPort2;

    @SerializedName("local_port_3")
    private int mLocalPort3;

    @SerializedName("local_port_4")
    private int mLocalPort4;

    @SerializedName("remote_port_1")
    private int mRemotePort1;

    @SerializedName("remote_port_2")
    private int mRemotePort2;

    @SerializedName("remote_port_3")
    private int mRemotePort3;

    @SerializedName("remote_port_4")
    private int mRemotePort4;



    /**
     * The getters appear in a different order from the fields; each one returns only the slot its
     * name gives.
     */
    public int getRemotePort1() {
        return mRemotePort1;
    }

    public String getRemoteIP() {
        return mRemoteIP;
    }

    public String getLocalIP() {
        return mLocalIP;
    }

    public int getRemotePort2() {
        return mRemotePort2;
    }

    public int getRemotePort3() {
        return mRemotePort3;
    }

    public int getRemotePort4() {
        return mRemotePort4;
    }

    public int getLocalPort2() {
        return mLocalPort2;
    }

    public int getLocalPort1() {
        return mLocalPort1;
    }

    public int getLocalPort3() {
        return mLocalPort3;
    }

    public int getLocalPort4() {
        return mLocalPort4;
    }
}
