/*
 * Holds one attribute record: an int id, a device ID string and a name. Each is written and read
 * through its own setter and getter, with no validation.
 */
package com.jalbebex.framework.service.device.model;

public class Attribute {

    private int id;

    private String deviceID;

    private String name;

    public void setId(int id){
        this.id = id;
    }

    public void setDeviceId(String deviceID){
        this.deviceID = deviceID;
    }

    public void setName(String name){
        this.name = name;
    }

    public int getId(){
        return this.id;
    }

    public String getDeviceID(){
        return this.deviceID;
    }

    public String getName(){
        return this.name;
    }
}
