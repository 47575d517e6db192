// Stand-in for MPAndroidChart, which no registry here serves: the members that the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    private boolean enabled = true;
    private int text_color = Color.BLACK;
    private float text_size = 10f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return text_color;
    }

    public void setTextColor(int color) {
        text_color = color;
    }

    public float getTextSize() {
        return text_size;
    }

    public void setTextSize(float size) {
        text_size = size;
    }
}
