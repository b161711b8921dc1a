/*
 * Stand-in for Android's hidden com.android.internal.http.multipart API (see Part).
 */
package com.android.internal.http.multipart;

/** A text field, sent as UTF-8. */
public class StringPart extends Part {

    private final org.apache.commons.httpclient.methods.multipart.StringPart mPart;

    public StringPart(String name, String value) {
        mPart = new org.apache.commons.httpclient.methods.multipart.StringPart(name, value, "UTF-8");
    }

    @Override
    org.apache.commons.httpclient.methods.multipart.Part part() {
        return mPart;
    }
}
