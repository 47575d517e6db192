// Stand-in for MPAndroidChart, which no registry here serves: the members that the app calls.
package com.github.mikephil.charting.formatter;

/**
 * Unlike MPAndroidChart, getFormattedValue is abstract here, with no default text.
 */
public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
