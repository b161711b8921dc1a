/*
 * Always POSTs and keeps the parent's headers and its Gson reply parsing. The JSON body and its
 * content type are replaced by the bytes and the content type of a multipart entity.
 */
package com.jalbebex.framework.networkinterface.volley;

import com.android.internal.http.multipart.MultipartEntity;
import com.android.volley.Response;
import com.jalbebex.framework.common.util.HubbleLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * POSTs a multipart/form-data entity and parses the JSON reply into mResponseClazz with Gson.
 */
public class MultiPartRequest<T> extends GsonRequest<T> {

    private final MultipartEntity mEntity;

    public MultiPartRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener,
            Response.ErrorListener errorListener, MultipartEntity entity) {
        // The JSON body is null because getBody is overridden below and never reads it.
        super(Method.POST, url, null, clazz, headers, listener, errorListener);
        mEntity = entity;
    }

    @Override
    public String getBodyContentType() {
        // The entity's content type carries the multipart boundary, which must match the boundary
        // in the bytes that getBody writes.
        return mEntity.getContentType();
    }

    @Override
    public byte[] getBody() {
        // The whole entity is written into memory on every call, so large parts are held in full
        // as a byte array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            mEntity.writeTo(out);
        } catch (IOException e) {
            HubbleLog.e(e.getMessage());
            // A write failure is rethrown as an unchecked exception, so a partial or empty body is
            // never sent.
            throw new IllegalStateException("Unable to write multipart body", e);
        }
        return out.toByteArray();
    }
}
