/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves (JitPack
 * only): a line chart that keeps the data, axes and settings it is handed, draws each data set
 * as a plain line with the x labels of its axis, and reports a tap on a point to its
 * OnChartValueSelectedListener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View implements LineDataProvider {
    private static final float PAD = 40f;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private OnChartValueSelectedListener listener;
    /**
     * Drag, scale, pinch-zoom and grid background are stored but never read here, whereas the
     * library pans, zooms and fills the grid according to them.
     */
    private boolean touchEnabled = true, dragEnabled, scaleEnabled, pinchZoom, drawGridBackground;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() { return data; }

    @Override
    public LineData getLineData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    /** Draws at once: the stand-in does not animate. */
    public void animateX(int durationMillis) { invalidate(); }

    public float getXChartMin() { return data == null ? 0 : data.getXMin(); }
    public float getXChartMax() { return data == null ? 0 : data.getXMax(); }
    public float getYChartMin() { return axisLeft.hasAxisMinimum() ? axisLeft.getAxisMinimum() : data == null ? 0 : data.getYMin(); }
    /**
     * The y range is the raw data minimum and maximum (or the left axis minimum when set), without
     * the top and bottom spacing the library adds, so the highest point touches the top padding.
     */
    public float getYChartMax() { return data == null ? 0 : data.getYMax(); }
    /** No zoom here, so the whole x range is visible. */
    public float getLowestVisibleX() { return getXChartMin(); }
    public float getHighestVisibleX() { return getXChartMax(); }

    private float px(float x) {
        float range = getXChartMax() - getXChartMin();
        return PAD + (range == 0 ? 0 : (x - getXChartMin()) / range * (getWidth() - 2 * PAD));
    }

    private float py(float y) {
        float range = getYChartMax() - getYChartMin();
        return getHeight() - PAD - (range == 0 ? 0 : (y - getYChartMin()) / range * (getHeight() - 2 * PAD));
    }

    /**
     * Draws only the data lines and the x labels, with no grid, axis lines, y labels, legend or
     * description, all of which the library draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * 2);
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry a = set.getEntryForIndex(i - 1), b = set.getEntryForIndex(i);
                canvas.drawLine(px(a.getX()), py(a.getY()), px(b.getX()), py(b.getY()), paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.getValueFormatter() != null && data.getDataSetCount() > 0) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize() * getResources().getDisplayMetrics().density);
            ILineDataSet first = data.getDataSetByIndex(0);
            for (int i = 0; i < first.getEntryCount(); i++) {
                float x = first.getEntryForIndex(i).getX();
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(x, xAxis), px(x), getHeight() - PAD / 4, paint);
            }
        }
    }

    /** A tap selects the point nearest to it across all data sets. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || listener == null) return false;
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = (float) Math.hypot(px(e.getX()) - event.getX(), py(e.getY()) - event.getY());
                if (distance < bestDistance) {
                    best = e;
                    bestSet = s;
                    bestDistance = distance;
                }
            }
        }
        if (best == null) listener.onNothingSelected();
        else listener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
        return true;
    }
}
