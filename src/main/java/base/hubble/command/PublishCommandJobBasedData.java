/*
 * Gson-mapped result of a job-based command publish, carrying a job id, a numeric status and the
 * command output; it has getters only, because Gson fills the private fields directly.
 */
package base.hubble.command;

import com.google.gson.annotations.SerializedName;

public class PublishCommandJobBasedData {


    @SerializedName("id")
    private String id;


    @SerializedName("status")
    private int status;

    @SerializedName("output")
    private PublishCommandOutput output;

    public String getId() {
        return this.id;
    }


    public int getStatus() {
        return this.status;
    }


    public PublishCommandOutput getOutput() {
        return this.output;
    }
}
