package com.jalbebex.framework.networkinterface.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.jalbebex.framework.common.util.HubbleLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Volley request that sends an optional text/plain UTF-8 body. It delivers the raw response body
 * as a String, without parsing it.
 */
public class HttpLocalRequest extends Request<String> {
    protected static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * String.format with no arguments returns the literal unchanged.
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format("text/plain");

    protected final Response.Listener<String> mListner;
    protected final Map<String, String> mHttpHeaders;
    private String mRequestBody;

    /**
     * Make a GET request and return the response body as a String.
     *
     * @param url URL of the request to make
     * @param listener
     *            Listener to receive the String response
     * @param errorListener
     *            Error listener, or null to ignore errors
     */
    public HttpLocalRequest(String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.mListner = listener;
        // With no headers, getHeaders falls back to Volley's defaults.
        this.mHttpHeaders = null;
    }

    /**
     * Make a GET request and return the response body as a String.
     *
     * @param url URL of the request to make
     * @param headers Map of request headers
     */
    public HttpLocalRequest(String url, Map<String, String> headers,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        // Headers are copied, so later changes to the caller's map do not reach this request.
        // ConcurrentHashMap rejects nulls, so a null map, key or value throws NullPointerException
        // here.
        this.mHttpHeaders = new ConcurrentHashMap<String, String>();
        this.mHttpHeaders.putAll(headers);
        this.mListner = listener;
    }

    /**
     * Make a request with the given method and body and return the response body as a String.
     *
     * @param url The URL of the request to make
     * @param responseBody Parameters to send with the request
     */
    public HttpLocalRequest(int method,
                            String url,
                            String responseBody,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {

        super(method, url, errorListener);
        this.mListner = listener;
        this.mHttpHeaders = null;
        this.mRequestBody = responseBody;
    }

    /**
     * Make a request with the given method, body and headers and return the response body as a String.
     *
     * @param url The URL of the request to make
     * @param responseBody Parameters to send with the request
     * @param headers Map of request headers
     */
    public HttpLocalRequest(int method,
                            String url,
                            String responseBody,
                            Map<String, String> headers,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {

        super(method, url, errorListener);
        this.mHttpHeaders = new ConcurrentHashMap<String, String>();
        this.mHttpHeaders.putAll(headers);
        this.mListner = listener;
        this.mRequestBody = responseBody;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHttpHeaders != null ? mHttpHeaders : super.getHeaders();
    }

    @Override
    protected void deliverResponse(String response) {
        // The listener is called unchecked, so it must not be null.
        mListner.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> parsedResponse = null;
        // Only codes in [200, 299) count as success. Any other code becomes a VolleyError carrying
        // the full response.
        if (response.statusCode >= 200 && response.statusCode < 299) {
            try {
                // Decodes with the charset from Content-Type. Volley's parseCharset falls back to
                // ISO-8859-1 when none is given.
                String json = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // Logging failures are caught so they cannot turn a good response into an error.
                try {
                    HubbleLog.d(json);
                } catch(Exception e) {
                    HubbleLog.e(e.getMessage());
                }
                // The cache entry follows the response's cache headers.
                parsedResponse = Response.success(json,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                parsedResponse = Response.error(new ParseError(e));
            } catch (JsonSyntaxException e) {
                parsedResponse = Response.error(new ParseError(e));
            }

        } else {
            parsedResponse = Response.error(new VolleyError(response));
        }
        return parsedResponse;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            if(mRequestBody != null) {
                body = mRequestBody.getBytes(PROTOCOL_CHARSET);
            }
        } catch (UnsupportedEncodingException uee) {
            HubbleLog.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
        }
        return body;
    }
}
