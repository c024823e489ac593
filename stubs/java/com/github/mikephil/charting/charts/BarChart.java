/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
 * members the app calls. The chart holds the bars it is given and draws them, stacked, with the
 * left axis' labels and limit lines and the x axis' labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private BarData data;
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    /**
     * Only stored: onDraw here never reads it, while MPAndroidChart widens the x range by half a
     * bar width at each end so the edge bars fit.
     */
    private boolean fitBars;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private float borderWidth = 1f;
    /**
     * These three flags are only stored, since this chart handles no touches, while MPAndroidChart
     * zooms on pinch and highlights bars on tap or drag.
     */
    private boolean scaleEnabled = true;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Recomputes the axes' ranges from the data. */
    public void notifyDataSetChanged() {
        // Both y axes here span from zero to the tallest bar, while MPAndroidChart gives each axis
        // the minimum and maximum of the data sets bound to it.
        float max = data == null ? 0f : data.getYMax();
        axisLeft.calculate(0f, max);
        axisRight.calculate(0f, max);
        int count = 0;
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                count = Math.max(count, set.getValues().size());
            }
        }
        xAxis.calculate(0f, Math.max(0, count - 1));
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public int getGridBackgroundColor() {
        return gridBackgroundColor;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        if (data == null || data.getDataSets().isEmpty()) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        content.set(48 * density, 8 * density, getWidth() - 8 * density, getHeight() - 20 * density);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawRect(content, paint);
        }
        float min = axisLeft.getAxisMinimum();
        float range = Math.max(axisLeft.getAxisMaximum() - min, 1e-6f);
        int bars = (int) xAxis.getAxisMaximum() + 1;
        float slot = content.width() / Math.max(bars, 1);
        paint.setStyle(Paint.Style.FILL);
        for (int d = 0; d < data.getDataSets().size(); d++) {
            IBarDataSet set = data.getDataSets().get(d);
            for (BarEntry entry : set.getValues()) {
                float left = content.left + entry.getX() * slot + slot * 0.1f;
                float[] stack = entry.isStacked() ? entry.getYVals() : new float[]{entry.getY()};
                float base = 0f;
                for (int s = 0; s < stack.length; s++) {
                    float bottom = content.bottom - (base - min) / range * content.height();
                    base += stack[s];
                    float top = content.bottom - (base - min) / range * content.height();
                    paint.setColor(set.getColor(s));
                    canvas.drawRect(left, Math.max(top, content.top), left + slot * 0.8f, bottom, paint);
                    String label = set.getValueFormatter() == null ? String.valueOf(stack[s])
                            : set.getValueFormatter().getFormattedValue(stack[s], entry, d, viewPortHandler);
                    paint.setColor(set.getValueTextColor());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, left + slot * 0.4f, drawValueAboveBar ? top - 2 : (top + bottom) / 2, paint);
                }
            }
        }
        // Grid lines, the right axis and the description are never drawn here, though
        // MPAndroidChart draws each of them by default.
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = content.bottom - (line.getLimit() - min) / range * content.height();
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        paint.setColor(axisLeft.getAxisLineColor());
        paint.setStrokeWidth(axisLeft.getAxisLineWidth());
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        int labels = axisLeft.getLabelCount();
        for (int i = 0; i < labels && axisLeft.isDrawLabelsEnabled(); i++) {
            float value = min + range * i / Math.max(labels - 1, 1);
            float y = content.bottom - (value - min) / range * content.height();
            canvas.drawText(axisLeft.getFormattedLabel(value), content.left - 4, y, paint);
        }
        paint.setColor(xAxis.getAxisLineColor());
        paint.setStrokeWidth(xAxis.getAxisLineWidth());
        // The x axis always sits at the bottom here, whatever its position, while MPAndroidChart
        // follows XAxis's position, which starts at TOP.
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < bars && xAxis.isDrawLabelsEnabled(); i += Math.max(1, bars / 6)) {
            canvas.drawText(xAxis.getFormattedLabel(i), content.left + i * slot + slot / 2, getHeight() - 4, paint);
        }
    }
}
