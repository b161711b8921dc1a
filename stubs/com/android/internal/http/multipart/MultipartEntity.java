/*
 * Stand-in for Android's hidden com.android.internal.http.multipart API (see Part).
 */
package com.android.internal.http.multipart;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart/form-data body of the given parts. As in the hidden API, the content type always
 * names the body's own boundary, whatever setContentType was given.
 */
public class MultipartEntity {

    private final MultipartRequestEntity mEntity;

    public MultipartEntity(Part[] parts) {
        org.apache.commons.httpclient.methods.multipart.Part[] encoded =
                new org.apache.commons.httpclient.methods.multipart.Part[parts.length];
        for (int i = 0; i < parts.length; i++) {
            encoded[i] = parts[i].part();
        }
        mEntity = new MultipartRequestEntity(encoded, new HttpMethodParams());
    }

    public void setContentType(String contentType) {
    }

    public String getContentType() {
        return mEntity.getContentType();
    }

    public long getContentLength() {
        return mEntity.getContentLength();
    }

    public void writeTo(OutputStream out) throws IOException {
        mEntity.writeRequest(out);
    }
}
