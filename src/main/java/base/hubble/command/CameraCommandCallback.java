package base.hubble.command;

/**
 * Told, on the main thread, how a published command ended.
 */
public interface CameraCommandCallback {
    void onCommandSuccess(String response);

    void onCommandFailed();
}
