/*
 * Lazily creates one Volley RequestQueue and hands out that same queue to every caller for the
 * life of the process.
 */
package com.jalbebex.framework.networkinterface.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The process-wide Volley request queue that every cloud manager adds its requests to.
 */
public class NetworkManager {

    private static NetworkManager mInstance;

    private final RequestQueue mRequestQueue;

    private NetworkManager(Context context) {
        // The application context keeps the queue from holding on to whatever Activity or Service
        // was passed in.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls build only one queue; after the first call the
     * context argument is ignored.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetworkManager(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
