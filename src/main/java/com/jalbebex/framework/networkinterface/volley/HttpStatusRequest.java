package com.jalbebex.framework.networkinterface.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalbebex.framework.common.util.HubbleLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delivers only the HTTP status code; the response body is never read. Any request body goes out
 * as application/json in UTF-8.
 */
public class HttpStatusRequest extends Request<Integer>  {

	protected static final String PROTOCOL_CHARSET = "utf-8";
	private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json");
	protected final Response.Listener<Integer> mListner;
    protected final Map<String, String> mHttpHeaders;
    private String mRequestBody;

    /**
     * Make a GET request and return the HTTP status code.
     * @param url URL of the request to make
     * @param listener Listener receiving the status code
     * @param errorListener Error listener, or null to ignore errors
     */
    public HttpStatusRequest(String url, Response.Listener<Integer> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.mListner = listener;
        // With no headers, getHeaders falls back to Volley's defaults.
        this.mHttpHeaders = null;
    }

    /**
     * Make a GET request and return the HTTP status code.
     *
     * @param url URL of the request to make
     * @param headers Map of request headers
     */
    public HttpStatusRequest(String url, Map<String, String> headers, Response.Listener<Integer> listener,
                             Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        // Headers are copied. A null map, key or value throws NullPointerException, because
        // ConcurrentHashMap rejects nulls.
        this.mHttpHeaders = new ConcurrentHashMap<String, String>();
        this.mHttpHeaders.putAll(headers);
        this.mListner = listener;
    }

    /**
     * Make a request with the given method and body and return the HTTP status code.
     *
     * @param url The URL of the request to make
     * @param responseBody Parameters to send with the request
     */
    public HttpStatusRequest(int method,
                             String url,
                             String responseBody,
                             Response.Listener<Integer> listener,
                             Response.ErrorListener errorListener) {

        super(method, url, errorListener);
        this.mListner = listener;
        this.mHttpHeaders = null;
        this.mRequestBody = responseBody;
    }

    /**
     * Make a request with the given method, body and headers and return the HTTP status code.
     *
     * @param url The URL of the request to make
     * @param responseBody Parameters to send with the request
     * @param headers Map of request headers
     */
    public HttpStatusRequest(int method,
                             String url,
                             String responseBody,
                             Map<String, String> headers,
                             Response.Listener<Integer> listener,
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
    protected void deliverResponse(Integer response) {
        // The listener is called unchecked, so it must not be null.
        mListner.onResponse(response);
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
    	Response<Integer> parsedResponse = null;
        // Only codes in [200, 299) count as success. Any other code becomes a VolleyError carrying
        // the response.
        if (response.statusCode >= 200 && response.statusCode < 299) {
        	// The status is boxed into an Integer. The cache entry follows the response's cache
        	// headers.
        	parsedResponse = Response.success(response.statusCode, HttpHeaderParser.parseCacheHeaders(response));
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
