/*
 * Holds the title strings for the calculators that CalculatorsActivity lists, each passed as a
 * Calculator's first argument, plus four Reference labels; there are only fixed constants and no
 * state.
 */
package com.drabenia.apps.ghacem.calculators;

public class CalculatorType {
    public static final String SLAB_WORK =  "Estimate of Quantity - Calculation for slab work ";
    public static final String PLASTER_WORK =  "Plaster Work Calculator";
    public static final String CONCRETE_BEAM =  "Calculation of Concrete Volume for Beam & Column Calculator";
    public static final String BLOCK_WORK = "Sandcrete Block Work Calculator";
    public static final String SIMPLE_BLOCK_WORK = "Simple Sandcrete Block Work Calculator";
    public static final String BLOCK_MAKING = "Block Making Calculator";
    public static final String CONVERSION_CALCULATOR = "Length Conversion Calculator";
    public static final String AREA_CONVERSION_CALCULATOR = "Area Conversion Calculator";
    public static final String PAINT_CALCULATOR = "Paint Calculator";




    /**
     * The Reference labels pair the word Reference with a bracketed two-letter code; SLAB_WORK
     * above keeps its trailing space as part of its value.
     */
    public static final String REFERENCE_BW =  "Reference(BW)";
    public static final String REFERENCE_PW =  "Reference(PW)";
    public static final String REFERENCE_BC =  "Reference(BC)";
    public static final String REFERENCE_SW =  "Reference(SW)";
}
