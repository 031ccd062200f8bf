/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves (JitPack
 * only): the points of one line with its label and the styling it is handed.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private List<Entry> values;
    private final String label;
    private int color = Color.BLACK, circleColor = Color.BLACK, fillColor;
    private float lineWidth = 1f, circleRadius = 4f, formLineWidth, formSize, valueTextSize;
    private boolean drawIcons = true, drawCircleHole = true, drawFilled;
    private float[] dashedLine, dashedHighlightLine;
    private DashPathEffect formLineDashEffect;
    private IFillFormatter fillFormatter;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> values, String label) {
        // A null list is kept as is, so getEntryCount then throws; MPAndroidChart replaces a null
        // list with an empty one.
        this.values = values;
        this.label = label;
    }

    public void setValues(List<Entry> values) { this.values = values; }

    /** Nothing is cached here; LineData.notifyDataChanged recomputes the range. */
    public void notifyDataSetChanged() { }

    @Override public int getEntryCount() { return values.size(); }
    @Override public Entry getEntryForIndex(int index) { return values.get(index); }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
    @Override public String getLabel() { return label; }

    public void setColor(int color) { this.color = color; }
    public void setCircleColor(int color) { circleColor = color; }
    /**
     * Stored as given, while MPAndroidChart clamps the width to 0 through 10 and converts it from
     * dp to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { dashedLine = new float[]{lineLength, spaceLength, phase}; }
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) { dashedHighlightLine = new float[]{lineLength, spaceLength, phase}; }
    public void setFormLineWidth(float width) { formLineWidth = width; }
    public void setFormLineDashEffect(DashPathEffect effect) { formLineDashEffect = effect; }
    public void setFormSize(float size) { formSize = size; }
    /**
     * Stored as given, while MPAndroidChart converts the size from dp to pixels.
     */
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
    public void setFillFormatter(IFillFormatter formatter) { fillFormatter = formatter; }
    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
    public void setFillColor(int color) { fillColor = color; }
}
