// Stand-in for MPAndroidChart, which no registry here serves: the members that the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<Entry> entries;
    private final String label;
    private YAxis.AxisDependency axis_dependency = YAxis.AxisDependency.LEFT;
    private Mode mode = Mode.LINEAR;
    private int color = Color.rgb(140, 234, 255);
    private float line_width = 1f;
    private boolean draw_circles = true;
    /**
     * Only stored: the stub chart draws solid circles, whereas MPAndroidChart cuts a hole into
     * each circle by default.
     */
    private boolean draw_circle_hole = true;
    private int circle_color = Color.rgb(140, 234, 255);
    private float circle_radius = 4f;
    private float circle_hole_radius = 2f;
    /**
     * Highlight settings are only stored, as the stub chart takes no touches; MPAndroidChart
     * highlights a touched entry by default.
     */
    private boolean highlight_enabled = true;
    private boolean draw_highlight_indicators = true;
    private int highlight_color = Color.rgb(255, 187, 115);
    private float value_text_size = 17f;
    private int value_text_color = Color.BLACK;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axis_dependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axis_dependency = dependency;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public float getLineWidth() {
        return line_width;
    }

    public void setLineWidth(float width) {
        line_width = width;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return draw_circles;
    }

    public void setDrawCircles(boolean enabled) {
        draw_circles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        draw_circle_hole = enabled;
    }

    @Override
    public int getCircleColor() {
        return circle_color;
    }

    public void setCircleColor(int color) {
        circle_color = color;
    }

    @Override
    public float getCircleRadius() {
        return circle_radius;
    }

    public void setCircleRadius(float radius) {
        circle_radius = radius;
    }

    public float getCircleHoleRadius() {
        return circle_hole_radius;
    }

    public void setCircleHoleRadius(float radius) {
        circle_hole_radius = radius;
    }

    public boolean isHighlightEnabled() {
        return highlight_enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlight_enabled = enabled;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        draw_highlight_indicators = enabled;
    }

    public int getHighLightColor() {
        return highlight_color;
    }

    public void setHighLightColor(int color) {
        highlight_color = color;
    }

    public float getValueTextSize() {
        return value_text_size;
    }

    public void setValueTextSize(float size) {
        value_text_size = size;
    }

    public int getValueTextColor() {
        return value_text_color;
    }

    public void setValueTextColor(int color) {
        value_text_color = color;
    }
}
