/*
 * Wraps the SendPanTilt message that failed, or null under the no-argument constructor.
 */
package com.ralmeria.model;

public class PanTiltFailure {
    public SendPanTilt message;
    public PanTiltFailure() {
    }

    public PanTiltFailure(SendPanTilt message) {
        this.message = message;
    }
}
