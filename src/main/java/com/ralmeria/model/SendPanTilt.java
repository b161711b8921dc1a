package com.ralmeria.model;

/**
 * One pan-tilt step in a direction. The no-argument constructor leaves direction null.
 */
public class SendPanTilt {
    public Direction direction;

    public SendPanTilt(Direction direction) {
        this.direction = direction;
    }

    public SendPanTilt() {
    }
}
