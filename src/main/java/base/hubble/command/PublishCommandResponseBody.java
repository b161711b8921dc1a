package base.hubble.command;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a 200 answer to a published command.
 */
public class PublishCommandResponseBody {

    @SerializedName("response")
    private PublishCommandResponseData response;

    public PublishCommandResponseData getResponse() {
        return response;
    }
}
