/*
 * Wraps a device's asynchronous command call and reduces its outcome to a boolean for MVRListener.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions;

import android.content.Context;
import android.util.Pair;

import com.google.common.util.concurrent.FutureCallback;
import com.jalbebex.devcomm.Device;

/**
 * Sends one recording command to a camera for the subscription flow and reports, exactly once,
 * whether the camera took it.
 */
public class SubscriptionCommandExecutor {

    public interface MVRListener {
        void onMVRResponse(boolean success);
    }

    public void executeCommand(Context context, String apiKey, Device device, String regId, String command,
                               String value, final MVRListener listener) {
        device.sendCommandAsync(command, value, null, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Only a Pair result is read, with its second value taken as the reply; any other
                // result counts as no reply.
                Object reply = result instanceof Pair ? ((Pair) result).second : null;
                // Success needs an Integer other than -1. For example, 0 gives true, while -1, a
                // string or a missing reply give false.
                listener.onMVRResponse(reply instanceof Integer && (Integer) reply != -1);
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onMVRResponse(false);
            }
        });
    }
}
