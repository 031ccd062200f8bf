/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves (JitPack
 * only): an axis.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
