/*
 * Extends the JSON request so the parsed class can also read three reply headers. It does this by
 * rewriting the reply text before Gson parses it. The header values are merged into the JSON root,
 * and the rest of the parent's parsing and delivery stays the same.
 */
package com.jalbebex.framework.networkinterface.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A {@link GsonRequest} whose reply also carries the HTTP headers Location, Retry-After and Host,
 * copied into the JSON root under "headers" (read by HeaderHttpHubbleResponse). An empty reply
 * body counts as {}.
 */
public class HeaderGsonRequest<T> extends GsonRequest<T> {

    private static final String[] HEADERS = {"Location", "Retry-After", "Host"};

    public HeaderGsonRequest(int method, String url, String jsonBody, Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonBody, clazz, headers, listener, errorListener);
    }

    public HeaderGsonRequest(String url, Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    protected String toJson(NetworkResponse response) throws UnsupportedEncodingException {
        String text = super.toJson(response);
        // Blank text is not parsed; malformed text makes JsonParser throw JsonSyntaxException,
        // which the parent's parseNetworkResponse turns into a ParseError.
        JsonElement parsed = text.trim().isEmpty() ? null : JsonParser.parseString(text);
        // A root that is not an object, e.g. [1,2], is discarded, so the result is just
        // {"headers":{...}}.
        JsonObject root = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        JsonObject headers = new JsonObject();
        // Names match case-insensitively but are stored with the spelling in HEADERS. For example,
        // "retry-after: 30" becomes "Retry-After":"30", and a later key differing only in case
        // overwrites an earlier one.
        for (String name : HEADERS) {
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                if (name.equalsIgnoreCase(header.getKey())) {
                    headers.addProperty(name, header.getValue());
                }
            }
        }
        // Any "headers" member already in the body is replaced by the reply's headers.
        root.add("headers", headers);
        return root.toString();
    }
}
