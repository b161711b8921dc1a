package com.jalbebex.bta;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

/**
 * Custom Y Axis values for chart, shown as whole numbers
 *
 */
public class YValueFormatter implements AxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.9 shows as "2" and -2.9 as "-2".
        long lvalue = (long) value;
        return "" + lvalue;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
