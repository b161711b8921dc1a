/*
 * Wraps the SendPanTilt message that succeeded, or null under the no-argument constructor.
 */
package com.ralmeria.model;

public class PanTiltSuccess {
    public SendPanTilt message;
    public PanTiltSuccess() {
    }

    public PanTiltSuccess(SendPanTilt message) {
        this.message = message;
    }
}
