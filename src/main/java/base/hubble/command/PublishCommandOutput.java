package base.hubble.command;

import com.google.gson.annotations.SerializedName;

/**
 * The camera's answer to a published command, filled by Gson.
 */
public class PublishCommandOutput {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    @SerializedName("reason")
    private String reason;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
