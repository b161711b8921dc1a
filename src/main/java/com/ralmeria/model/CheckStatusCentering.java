/*
 * Carries one Direction value, which stays null under the no-argument constructor.
 */
package com.ralmeria.model;

public class CheckStatusCentering {
    public Direction direction;

    public CheckStatusCentering() {
    }

    public CheckStatusCentering(Direction direction) {
        this.direction = direction;
    }
}
