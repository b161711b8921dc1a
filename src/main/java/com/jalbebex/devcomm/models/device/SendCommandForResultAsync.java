/*
 * Holds the same three string fields as SendCommandForResult, so the two messages can be told
 * apart only by their type.
 */
package com.jalbebex.devcomm.models.device;

public class SendCommandForResultAsync {
    public String commandName;
    public String value;
    public String setup;

    public SendCommandForResultAsync(String commandName, String value, String setup) {
        this.commandName = commandName;
        this.value = value;
        this.setup = setup;
    }
}
