package base.hubble.command;

/**
 * One command for a camera through the server: who sends it, to which camera, and the body.
 */
public class RemoteCommandRequest {

    private String mApiKey;
    private String mRegistrationId;
    private PublishCommandRequestBody mPublishCommandRequestBody;

    public String getApiKey() {
        return mApiKey;
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public String getRegistrationId() {
        return mRegistrationId;
    }

    public void setRegistrationId(String registrationId) {
        mRegistrationId = registrationId;
    }

    public PublishCommandRequestBody getPublishCommandRequestBody() {
        return mPublishCommandRequestBody;
    }

    public void setPublishCommandRequestBody(PublishCommandRequestBody publishCommandRequestBody) {
        mPublishCommandRequestBody = publishCommandRequestBody;
    }
}
