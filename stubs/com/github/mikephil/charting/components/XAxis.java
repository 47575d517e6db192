// Stand-in for MPAndroidChart, which no registry here serves: the members that the app calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * Only two positions here; MPAndroidChart also offers BOTH_SIDED, TOP_INSIDE and
     * BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoid_first_last_clipping;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    // Keeps the first and last labels inside the chart instead of centring them on their points
    public boolean isAvoidFirstLastClipping() {
        return avoid_first_last_clipping;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoid_first_last_clipping = enabled;
    }
}
