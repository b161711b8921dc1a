/*
 * Gson-mapped reply to a published command, holding an id, a numeric status, a code and message
 * pair, and the command output; it is read-only because Gson sets the private fields directly.
 */
package base.hubble.command;

import com.google.gson.annotations.SerializedName;

public class PublishCommandResponseData {

    @SerializedName("id")
    private String id;

    @SerializedName("status")
    private int status;

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("output")
    private PublishCommandOutput output;

    public String getId() {
        return this.id;
    }

    public int getStatus() {
        return this.status;
    }
    public int getCode(){ return this.code; }
    public String getMessage(){ return this.message;}
    public PublishCommandOutput getOutput() { return this.output; }

}
