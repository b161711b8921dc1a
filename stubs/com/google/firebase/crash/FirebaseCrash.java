/*
 * Stand-in for Firebase Crash reporting: keeps the reported exceptions and log lines in memory,
 * in order, in place of sending them to the crash backend.
 */
package com.google.firebase.crash;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrash {
    private static final List<Throwable> sReports = new ArrayList<>();
    private static final List<String> sLogs = new ArrayList<>();

    public static synchronized void report(Throwable throwable) {
        sReports.add(throwable);
    }

    public static synchronized void log(String message) {
        sLogs.add(message);
    }

    /** The exceptions reported so far, oldest first. */
    public static synchronized List<Throwable> getReports() {
        return new ArrayList<>(sReports);
    }
}
