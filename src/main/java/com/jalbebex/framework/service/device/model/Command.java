package com.jalbebex.framework.service.device.model;

/**
 * Plain holder for one command row of a device: its name and the value it carries.
 */
public class Command {

    private int id;

    private String deviceID;

    private String name;

    private String value;

    public void setId(int id) {
        this.id = id;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceID() {
        return this.deviceID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
