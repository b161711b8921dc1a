package base.hubble.subscriptions;

/**
 * Posted (sticky) on the EventBus when the server answers with an error code, e.g. 401.
 */
public class ServerEvent {

    private final int mCode;

    public ServerEvent(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
