/*
 * Message holding a command name, its value and a setup string, with no field for the sender
 * actor.
 */
package com.jalbebex.devcomm.models.device;

public class SendCommandForResult {
    public String commandName;
    public String value;
    public String setup;

    public SendCommandForResult(String commandName, String value, String setup) {
        this.commandName = commandName;
        this.value = value;
        this.setup = setup;
    }
}
