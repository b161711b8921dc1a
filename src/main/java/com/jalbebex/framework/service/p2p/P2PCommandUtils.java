package com.jalbebex.framework.service.p2p;

import android.os.AsyncTask;
import android.util.Log;

import base.hubble.command.PublishCommandTask;
import base.hubble.command.RemoteCommandRequest;

/**
 * Commands to a camera through the server's publish-command API, for callers that wait.
 */
public class P2PCommandUtils {
    private static final String TAG = "P2PCommandUtils";

    /**
     * Publishes the command and waits for the camera's answer (PublishCommandTask, which follows
     * a queued job until it has output); null when there is none.
     */
    public static String sendRemoteCommand(RemoteCommandRequest request) {
        PublishCommandTask task = new PublishCommandTask();
        task.setApiKey(request.getApiKey());
        task.setRegistrationId(request.getRegistrationId());
        task.setCommandRequestBody(request.getPublishCommandRequestBody());
        try {
            // its own pool thread: the caller may itself be a task on the serial executor
            return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception e) {
            Log.e(TAG, "Publish command failed: " + e);
            return null;
        }
    }
}
