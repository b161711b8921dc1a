/*
 * Six direction constants, including both center and centerH, written in lowercase.
 */
package com.ralmeria.model;

public enum Direction {
    up,
    down,
    left,
    right,
    center,
    centerH,
}
