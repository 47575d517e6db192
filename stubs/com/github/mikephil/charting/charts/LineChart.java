// Stand-in for MPAndroidChart, which no registry here serves: the members that the app calls. It
// draws the data sets' lines, the axes and their labels from the formatters, without touch gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View {
    private static final int LABEL_COUNT = 6;

    private final ComponentBase legend = new ComponentBase();
    private final ComponentBase description = new ComponentBase();
    private final XAxis x_axis = new XAxis();
    private final YAxis axis_left = new YAxis();
    private final YAxis axis_right = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String no_data_text = "No chart data available.";
    private float visible_x_range_maximum = Float.MAX_VALUE;
    private float view_left_x = -Float.MAX_VALUE;
    private boolean scale_x_enabled = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The right axis starts disabled in this stub, unlike MPAndroidChart, where both the left
        // and the right axis are drawn by default.
        axis_right.setEnabled(false);
    }

    public void setNoDataText(String text) {
        no_data_text = text;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    /**
     * The legend and description are plain components here that onDraw never draws, whereas
     * MPAndroidChart draws a legend and a description label by default.
     */
    public ComponentBase getLegend() {
        return legend;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return x_axis;
    }

    public YAxis getAxisLeft() {
        return axis_left;
    }

    public YAxis getAxisRight() {
        return axis_right;
    }

    // The stand-in has no grid background, borders or markers to draw
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawMarkers(boolean enabled) {
    }

    // The stand-in draws the whole chart at once instead of animating it
    public void animateX(int durationMillis) {
        invalidate();
    }

    // Puts the left edge of the visible range at this x, as far as the data allows
    public void moveViewToX(float x) {
        view_left_x = x;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visible_x_range_maximum = range;
    }

    public boolean isScaleXEnabled() {
        return scale_x_enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scale_x_enabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        float x_min = Float.MAX_VALUE, x_max = -Float.MAX_VALUE, y_min = Float.MAX_VALUE, y_max = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry entry : set.getEntries()) {
                    x_min = Math.min(x_min, entry.getX());
                    x_max = Math.max(x_max, entry.getX());
                    y_min = Math.min(y_min, entry.getY());
                    y_max = Math.max(y_max, entry.getY());
                }
            }
        }
        if (x_min > x_max) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(no_data_text, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // Every data set is scaled against this single axis whatever its own axis dependency,
        // unlike MPAndroidChart, which scales each set against the axis it depends on.
        YAxis axis = axis_left.isEnabled() ? axis_left : axis_right;
        if (axis.isAxisMinimumCustom()) {
            y_min = axis.getAxisMinimum();
        }
        if (y_max <= y_min) {
            y_max = y_min + 1;
        }
        float x_range = Math.max(Math.min(x_max - x_min, visible_x_range_maximum), 1);
        float left_x = Math.max(x_min, Math.min(view_left_x, x_max - x_range));
        float label_height = paint.getTextSize() * 1.5f;
        RectF content = new RectF(getPaddingLeft() + 4 * density, getPaddingTop() + label_height,
                getWidth() - getPaddingRight() - 4 * density, getHeight() - getPaddingBottom() - label_height);
        if (axis_left.isEnabled()) {
            content.left += paint.measureText(axis_left.getFormattedLabel(y_max)) + 4 * density;
        }
        if (axis_right.isEnabled()) {
            content.right -= paint.measureText(axis_right.getFormattedLabel(y_max)) + 4 * density;
        }

        drawYAxis(canvas, axis_left, content, content.left, Paint.Align.RIGHT, y_min, y_max, density);
        drawYAxis(canvas, axis_right, content, content.right, Paint.Align.LEFT, y_min, y_max, density);
        drawXAxis(canvas, content, left_x, x_range, density);

        canvas.save();
        canvas.clipRect(content.left - 8 * density, content.top - 8 * density, content.right + 8 * density, content.bottom + 8 * density);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, content, left_x, x_range, y_min, y_max);
        }
        canvas.restore();
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF content, float x, Paint.Align align, float y_min, float y_max, float density) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStrokeWidth(density);
        for (int i = 0; i < LABEL_COUNT; i++) {
            float value = y_min + (y_max - y_min) * i / (LABEL_COUNT - 1);
            float y = content.bottom - content.height() * i / (LABEL_COUNT - 1);
            if (axis.isDrawGridLinesEnabled() || (axis.isDrawZeroLineEnabled() && value == 0)) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setColor(axis.getTextColor());
            paint.setTextAlign(align);
            canvas.drawText(axis.getFormattedLabel(value), align == Paint.Align.RIGHT ? x - 4 * density : x + 4 * density,
                    y + paint.getTextSize() / 3, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, RectF content, float left_x, float x_range, float density) {
        if (!x_axis.isEnabled()) {
            return;
        }
        boolean bottom = x_axis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axis_y = bottom ? content.bottom : content.top;
        float text_y = bottom ? content.bottom + paint.getTextSize() * 1.2f : content.top - paint.getTextSize() * 0.4f;
        float step = x_axis.isGranularityEnabled() ? Math.max(1, (float) Math.ceil(x_range / (LABEL_COUNT * 2))) : x_range / LABEL_COUNT;
        float first = x_axis.isGranularityEnabled() ? (float) Math.ceil(left_x) : left_x;
        paint.setColor(x_axis.getTextColor());
        for (float value = first; value <= left_x + x_range + 0.001f; value += step) {
            String label = x_axis.getFormattedLabel(value);
            if (label == null) {
                continue;
            }
            float x = content.left + (value - left_x) / x_range * content.width();
            float half = paint.measureText(label) / 2;
            if (x_axis.isAvoidFirstLastClipping()) {
                x = Math.max(content.left + half, Math.min(content.right - half, x));
            }
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, x, text_y, paint);
        }
        paint.setStrokeWidth(density);
        if (x_axis.isDrawGridLinesEnabled()) {
            paint.setColor(Color.LTGRAY);
            for (float value = first; value <= left_x + x_range + 0.001f; value += step) {
                float x = content.left + (value - left_x) / x_range * content.width();
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        if (x_axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(content.left, axis_y, content.right, axis_y, paint);
        }
    }

    /**
     * Entry values are never written beside the points here, while MPAndroidChart draws each
     * entry's value by default.
     */
    private void drawDataSet(Canvas canvas, ILineDataSet set, RectF content, float left_x, float x_range, float y_min, float y_max) {
        boolean cubic = set instanceof LineDataSet && ((LineDataSet) set).getMode() == LineDataSet.Mode.CUBIC_BEZIER;
        List<Entry> entries = set.getEntries();
        float[] xs = new float[entries.size()], ys = new float[entries.size()];
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            xs[i] = content.left + (entries.get(i).getX() - left_x) / x_range * content.width();
            ys[i] = content.bottom - (entries.get(i).getY() - y_min) / (y_max - y_min) * content.height();
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else if (cubic) {
                float middle_x = (xs[i - 1] + xs[i]) / 2;
                path.cubicTo(middle_x, ys[i - 1], middle_x, ys[i], xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        if (set.getLineWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        for (int i = 0; i < entries.size(); i++) {
            float x = xs[i], y = ys[i];
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * getResources().getDisplayMetrics().density, paint);
            }
            Drawable icon = entries.get(i).getIcon();
            if (icon != null) {
                int half_width = icon.getIntrinsicWidth() / 2, half_height = icon.getIntrinsicHeight() / 2;
                icon.setBounds((int) x - half_width, (int) y - half_height, (int) x + half_width, (int) y + half_height);
                icon.draw(canvas);
            }
        }
    }
}
