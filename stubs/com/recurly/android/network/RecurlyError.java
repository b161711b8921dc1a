/*
 * Stand-in for the old Recurly Android SDK's error (see com.recurly.android.RecurlyApi).
 */
package com.recurly.android.network;

public class RecurlyError extends Exception {

    public RecurlyError(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
