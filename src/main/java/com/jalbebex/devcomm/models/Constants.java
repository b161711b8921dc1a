package com.jalbebex.devcomm.models;

public class Constants {

    /** What a device command does: reads a value, sets one, or acts. */
    public enum CommandType {
        getter, setter, instruction
    }

    public enum AuthenticationMode {
        OPEN, WEP, WPA, WPA2
    }

    /** Which communicator talks to a device. */
    public enum DeviceFamily {
        CVISION
    }
}
