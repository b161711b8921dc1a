/*
 * Wraps one untyped value, readable as a field or through the getter; the empty constructor leaves
 * it null.
 */
package com.jalbebex.devcomm.models;

public class StartRecordingMessage {

    public Object value;

    public StartRecordingMessage() {
    }

    public StartRecordingMessage(Object val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }
}
