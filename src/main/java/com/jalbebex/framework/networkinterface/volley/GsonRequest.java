/*
 * Volley request that can send a string body encoded as UTF-8 under a JSON content type, and reads
 * the reply into an instance of mResponseClazz. On the network side, parseNetworkResponse decodes
 * the bytes, passes the text through toJson, logs it, and parses it with Gson. Subclasses change
 * the text that Gson sees by overriding toJson. Volley then hands the parsed object to
 * deliverResponse, which passes it to the listener. Decoding or JSON errors never throw from
 * parsing; they become a ParseError, which Volley routes to the error listener.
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
import java.util.Map;

/**
 * Sends an optional JSON body and parses the JSON reply into mResponseClazz with Gson. An empty
 * reply gives null.
 */
public class GsonRequest<T> extends Request<T> {
    protected static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Built once from the charset constant, giving "application/json; charset=utf-8", so the
     * header always matches the encoding getBody uses.
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    protected final Gson mGSON = new Gson();
    protected final Class<T> mResponseClazz;
    protected final Response.Listener<T> mListner;
    protected final Map<String, String> mHttpHeaders;
    private final String mRequestBody;

    public GsonRequest(int method, String url, String jsonBody, Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mRequestBody = jsonBody;
        this.mResponseClazz = clazz;
        this.mHttpHeaders = headers;
        this.mListner = listener;
    }

    /** A GET with the given headers. */
    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, clazz, headers, listener, errorListener);
    }

    /** A GET with Volley's default headers. */
    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        this(Method.GET, url, null, clazz, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers; a non-null map replaces them
        // entirely, even when it is empty.
        return mHttpHeaders != null ? mHttpHeaders : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        mListner.onResponse(response);
    }

    /** The reply's text as the JSON to parse; subclasses may add to it. */
    protected String toJson(NetworkResponse response) throws UnsupportedEncodingException {
        // The charset comes from the reply's Content-Type header; when that names none, Volley's
        // default charset is used instead of UTF-8.
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = toJson(response);
            HubbleLog.d(json);
            // The cache entry built from the reply's headers lets Volley's cache serve this reply
            // again under the same rules.
            return Response.success(mGSON.fromJson(json, mResponseClazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failure kinds become the same ParseError, so callers see one error type for an
            // undecodable or malformed reply.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body, as the GET constructors pass, makes Volley send no body at all.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            HubbleLog.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            // On an encoding failure the body is logged and dropped, so the request still goes
            // out, but with no body.
            return null;
        }
    }
}
