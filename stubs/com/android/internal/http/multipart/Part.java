/*
 * Stand-in for Android's hidden com.android.internal.http.multipart API (gone from current SDKs),
 * called members only; the encoding is done by commons-httpclient 3.1's multipart classes, the
 * API the hidden classes were ported from.
 */
package com.android.internal.http.multipart;

/** One part of a multipart/form-data body. */
public abstract class Part {

    abstract org.apache.commons.httpclient.methods.multipart.Part part();
}
