package com.selrotia.androidsdk;

import android.support.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Every flushIntervalSeconds of the Selrotia config, posts the stored requests in order and
 * deletes each one the server has taken. At the first failure the round stops, and what is left
 * waits for the next round.
 */
class HttpRequestFlusher implements Runnable {
    @NonNull private final RequestStore requestStore;
    @NonNull private final HttpHelper httpHelper;
    @NonNull private final Selrotia selrotia;
    private ScheduledExecutorService executor;

    HttpRequestFlusher(@NonNull RequestStore requestStore, @NonNull HttpHelper httpHelper,
                       @NonNull Selrotia selrotia) {
        this.requestStore = requestStore;
        this.httpHelper = httpHelper;
        this.selrotia = selrotia;
    }

    synchronized void start(@NonNull ScheduledExecutorService executor) {
        this.executor = executor;
        long interval = selrotia.getConfig().flushIntervalSeconds;
        executor.scheduleWithFixedDelay(this, interval, interval, TimeUnit.SECONDS);
    }

    synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public void run() {
        // An exception escaping here would cancel every later round.
        try {
            for (RequestStore.StoredRequest request : requestStore.getRequests()) {
                if (!httpHelper.post(request.url, request.body)) {
                    return;
                }
                requestStore.deleteRequest(request.id);
            }
        } catch (RuntimeException e) {
            Timber.e(e, "flushing stored events failed");
        }
    }
}
