/*
 * Request that hands the listener the reply's bytes exactly as received, with no charset decoding
 * or parsing. Optional form parameters go through Volley's getParams. Volley builds the cache
 * entry from the reply headers as usual.
 */
package com.jalbebex.framework.networkinterface.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Delivers the raw bytes of the reply, e.g. a downloaded file.
 */
public class InputStreamVolleyRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> mListener;
    private final Map<String, String> mParams;

    public InputStreamVolleyRequest(int method, String url, Response.Listener<byte[]> listener,
            Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes these as a form body on methods that carry one; a null map means no body
        // is sent.
        return mParams;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The bytes are not checked for status meaning or content type; any successful reply is
        // delivered as is.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
