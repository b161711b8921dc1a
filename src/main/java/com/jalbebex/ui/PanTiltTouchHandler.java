/*
 * Lets other code ask whether a pan-tilt touch is in progress.
 */
package com.jalbebex.ui;

public interface PanTiltTouchHandler {
    boolean isPanTiltTouching();
}
