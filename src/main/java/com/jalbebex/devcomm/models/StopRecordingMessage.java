/*
 * Wraps one untyped value, readable as a field or through the getter; the empty constructor leaves
 * it null.
 */
package com.jalbebex.devcomm.models;

public class StopRecordingMessage {

    public Object value;

    public StopRecordingMessage() {
    }

    public StopRecordingMessage(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
