// Stand-in for MPAndroidChart, which no registry here serves: the members that the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private boolean draw_zero_line;

    public boolean isDrawZeroLineEnabled() {
        return draw_zero_line;
    }

    public void setDrawZeroLine(boolean enabled) {
        draw_zero_line = enabled;
    }
}
