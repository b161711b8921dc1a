/*
 * Carries one Direction for continuous pan or tilt, which stays null under the no-argument
 * constructor.
 */
package com.ralmeria.model;

public class SendPanTiltContinuously {
    public Direction direction;

    public SendPanTiltContinuously(Direction direction) {
        this.direction = direction;
    }

    public SendPanTiltContinuously() {
    }
}
