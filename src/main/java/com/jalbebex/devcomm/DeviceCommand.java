/*
 * Plain holder for one device command: its name, the command string, its type and accepted values;
 * the empty constructor leaves every field null.
 */
package com.jalbebex.devcomm;

import com.jalbebex.devcomm.models.Constants;

import java.util.ArrayList;

public class DeviceCommand {
    public String name;  // The name of the command

    public String command; // Command string

    public Constants.CommandType commandType;

    public ArrayList<String> acceptedValues;

    public DeviceCommand(String name, String command, Constants.CommandType commandType, ArrayList<String> acceptedValues) {
        this.name = name;
        this.command = command;
        this.commandType = commandType;
        this.acceptedValues = acceptedValues;
    }

    public DeviceCommand() {
    }
}
