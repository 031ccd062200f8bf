/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves (JitPack
 * only): the settings of the legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f, xEntrySpace = 6f, yEntrySpace;

    public void setForm(LegendForm form) { this.form = form; }
    public void setFormSize(float size) { formSize = size; }
    public void setXEntrySpace(float space) { xEntrySpace = space; }
    public void setYEntrySpace(float space) { yEntrySpace = space; }
}
