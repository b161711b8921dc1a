package com.selrotia.androidsdk;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Posts one stored event to the analytics API through Volley, as JSON, with the tracker ID of the
 * Selrotia instance in the {@link #TRACKER_ID_HEADER} header.
 */
class HttpHelper {
    static final String TRACKER_ID_HEADER = "X-Tracker-Id";
    private static final long TIMEOUT_SECONDS = 30;

    @NonNull private final RequestQueue requestQueue;
    @NonNull private final Selrotia selrotia;

    HttpHelper(@NonNull RequestQueue requestQueue, @NonNull Selrotia selrotia) {
        this.requestQueue = requestQueue;
        this.selrotia = selrotia;
    }

    /**
     * Blocks until the server has answered; must not run on the main thread, where Volley
     * delivers the answer.
     *
     * @return true when the server took the event (a 2xx answer)
     */
    boolean post(@NonNull String url, @NonNull final String jsonBody) {
        final RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return jsonBody.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put(TRACKER_ID_HEADER, selrotia.getTrackerId());
                return headers;
            }
        };
        request.setShouldCache(false);
        requestQueue.add(request);
        try {
            future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return true;
        } catch (InterruptedException e) {
            request.cancel();
            Thread.currentThread().interrupt();
            return false;
        } catch (Exception e) {
            Timber.w(e, "failed to send event to %s", url);
            return false;
        }
    }
}
