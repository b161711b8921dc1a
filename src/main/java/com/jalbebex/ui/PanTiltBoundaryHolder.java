/*
 * Plain holder with public fields for a boundary root view and its up, down, left and right
 * images.
 */
package com.jalbebex.ui;

import android.view.View;
import android.widget.ImageView;

public class PanTiltBoundaryHolder {
    public View boundaryRoot;
    public ImageView imgBoundaryUp;
    public ImageView imgBoundaryDown;
    public ImageView imgBoundaryLeft;
    public ImageView imgBoundaryRight;

}
