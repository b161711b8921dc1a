package base.hubble;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of a command sent to a camera through the server.
 */
public class ServerDeviceCommand {

    @SerializedName("command")
    String command;

    @SerializedName("value")
    String value;

    @SerializedName("setup")
    String setup;

    public ServerDeviceCommand(String command, String value, String setup) {
        this.command = command;
        this.value = value;
        this.setup = setup;
    }

    /**
     * The command as the camera takes it: "set_x&value=5", with "&setup=" where one is given
     * (already URL-encoded).
     */
    public String getCommand() {
        return command + (value == null ? "" : "&value=" + value) + (setup == null ? "" : "&setup=" + setup);
    }
}
