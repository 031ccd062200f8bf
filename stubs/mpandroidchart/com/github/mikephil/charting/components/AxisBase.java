/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves (JitPack
 * only): the settings of an axis.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private Float axisMinimum;
    private ValueFormatter valueFormatter;

    /**
     * Stored but never read, whereas the library draws grid lines by it.
     */
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public boolean hasAxisMinimum() { return axisMinimum != null; }
    public float getAxisMinimum() { return axisMinimum == null ? 0 : axisMinimum; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
}
