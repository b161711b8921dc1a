/*
 * Stand-in for Android's hidden com.android.internal.http.multipart API (see Part).
 */
package com.android.internal.http.multipart;

import java.io.File;
import java.io.FileNotFoundException;

/** A file field, sent with its file name. */
public class FilePart extends Part {

    private final org.apache.commons.httpclient.methods.multipart.FilePart mPart;

    public FilePart(String name, File file) throws FileNotFoundException {
        mPart = new org.apache.commons.httpclient.methods.multipart.FilePart(name, file);
    }

    @Override
    org.apache.commons.httpclient.methods.multipart.Part part() {
        return mPart;
    }
}
