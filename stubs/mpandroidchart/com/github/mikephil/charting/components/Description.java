/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves (JitPack
 * only): the chart's description.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
