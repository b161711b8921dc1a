/*
 * Sends a POST whose body is a map of form fields, URL-encoded as key=value& pairs, and turns the
 * response into an instance of a given class with Gson. Volley asks getHeaders for the headers,
 * and getHeaders calls getBody, which encodes the map from getParams through encodeParameters. The
 * byte length of that body is written into Content-Length on the request's own header map. On the
 * response side, parseNetworkResponse decodes the bytes using the charset from the response
 * headers, logs the text and parses it. deliverResponse then hands the parsed object to the
 * listener.
 */
package com.jalbebex.framework.networkinterface.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalbebex.framework.common.util.HubbleLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MultiPartFormPostRequest<T> extends Request<T> {
    private static final String TAG = "MultiPartFormPostReq";
	/**
	 * String.format is called with no arguments, so it returns the literal unchanged.
	 */
	private static final String PROTOCOL_CONTENT_TYPE = String.format("application/x-www-form-urlencoded");

    protected final Gson mGSON = new Gson();
    /**
     * Gson parses the response body into this class. An empty body parses to null, and that null
     * is what the listener receives.
     */
    protected final Class<T> mResponseClazz;
    protected final Response.Listener<T> mListner;
    /**
     * Both constructors assign a fresh ConcurrentHashMap. That map type rejects null keys and null
     * values, so putAll throws a NullPointerException if the caller's headers contain any.
     */
    protected final Map<String, String> mHttpHeaders;
    /**
     * The caller's map is stored by reference, so changes made to it before the request is sent
     * show up in the body.
     */
    protected final Map<String, String> mPostParameters;
    
    /**
     * Make a POST request with parameters and return a parsed object from JSON.
     *
     * @param url The URL of the request to make
     * @param clazz Object that will be returned as a response
     * @param postParamters Parameters to send with the request
     */
	public MultiPartFormPostRequest(String url, Map<String, String> postParamters, Class<T> clazz,
                                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.mResponseClazz = clazz;
        this.mListner = listener;
        this.mHttpHeaders = new ConcurrentHashMap<String, String>();
        // Only this constructor adds a Content-Type header. With the other constructor, the
        // caller's headers have to supply one.
        this.mHttpHeaders.put("Content-Type", "application/x-www-form-urlencoded");
        this.mPostParameters = postParamters;
    }
    
    /**
     * Make a POST request and return a parsed object from JSON.
     *
     * @param url The URL of the request to make
     * @param clazz Object that will be returned as a response
     * @param postParamters Parameters to send with the request
     * @param headers Map of request headers
     */
    public MultiPartFormPostRequest(String url, Map<String, String> headers, Map<String, String> postParamters,
            Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.mResponseClazz = clazz;
        this.mListner = listener;
        this.mHttpHeaders = new ConcurrentHashMap<String, String>();
        this.mHttpHeaders.putAll(headers);
        this.mPostParameters = postParamters;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        if (mHttpHeaders != null) {
            // The old length is removed first so that, if the body is now null, a stale
            // Content-Length from an earlier call is not left behind. The value is recomputed on
            // every call.
            mHttpHeaders.remove("Content-Length");
            byte[] body = getBody();
            if (body != null) {
                // For example, the single pair a="1 2" encodes to "a=1+2&", which is 6 bytes, so
                // the header becomes "6".
                mHttpHeaders.put("Content-Length", "" + body.length);
            }
            headers = mHttpHeaders;
        } else {
            headers = super.getHeaders();
        }
        return headers;
    }
    
    @Override
    protected void deliverResponse(T response) {
        mListner.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() {
        // This may return null, which is why getBody checks for null before encoding.
        return mPostParameters;
    }
    
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
    	Response<T> parsedResponse = null;
        try {
            // The charset comes from the response's Content-Type header, and Volley's default is
            // used when the header names none.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Logging is wrapped separately so that a logging failure cannot stop the parse.
            try {
                HubbleLog.d(json);
            } catch(Exception e) {
                HubbleLog.e(e.getMessage());
            }
            parsedResponse = Response.success(
            		mGSON.fromJson(json, mResponseClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset or malformed JSON both become a ParseError, which goes to the
            // error listener instead of the listener.
            parsedResponse = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            parsedResponse = Response.error(new ParseError(e));
        }
        return parsedResponse;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }
    
    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // A null or empty map gives a null body, and in that case getHeaders sets no
        // Content-Length.
        if (params != null && params.size() > 0) {
            // getParamsEncoding comes from Volley's Request, whose default is UTF-8.
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, and a '&' is left after the last pair. For
            // example, {name="a b"} becomes "name=a+b&". A null key or null value makes URLEncoder
            // throw.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // The checked exception is wrapped as a RuntimeException so that getBody only has to
            // declare AuthFailureError.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
