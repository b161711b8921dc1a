/*
 * Stand-in for the Nest Android SDK 1.0.x: the error handed to failure callbacks.
 */
package com.nestlabs.sdk;

public class NestException extends Exception {
    public NestException(String message) {
        super(message);
    }
}
