/*
 * Stand-in for MPAndroidChart's AxisBase (3.0.0-beta API): the axis handed to a value formatter.
 * Only the type is used here.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {
}
