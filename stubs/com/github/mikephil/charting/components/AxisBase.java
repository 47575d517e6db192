// Stand-in for MPAndroidChart, which no registry here serves: the members that the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean draw_axis_line = true;
    private boolean draw_grid_lines = true;
    private boolean granularity_enabled;
    private float axis_minimum;
    private boolean custom_axis_minimum;
    private ValueFormatter value_formatter;

    public boolean isDrawAxisLineEnabled() {
        return draw_axis_line;
    }

    public void setDrawAxisLine(boolean enabled) {
        draw_axis_line = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return draw_grid_lines;
    }

    public void setDrawGridLines(boolean enabled) {
        draw_grid_lines = enabled;
    }

    // With granularity on, labels fall on whole steps only
    public boolean isGranularityEnabled() {
        return granularity_enabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularity_enabled = enabled;
    }

    // Until it is set, the axis starts at the data's own minimum
    public boolean isAxisMinimumCustom() {
        return custom_axis_minimum;
    }

    public float getAxisMinimum() {
        return axis_minimum;
    }

    public void setAxisMinimum(float minimum) {
        axis_minimum = minimum;
        custom_axis_minimum = true;
    }

    /**
     * Gives null until a formatter is set, unlike MPAndroidChart, which hands back its default
     * formatter instead.
     */
    public ValueFormatter getValueFormatter() {
        return value_formatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        value_formatter = formatter;
    }

    // The label of a value: the formatter's text, or the value itself without a formatter
    public String getFormattedLabel(float value) {
        return value_formatter == null ? String.valueOf(value) : value_formatter.getFormattedValue(value);
    }
}
