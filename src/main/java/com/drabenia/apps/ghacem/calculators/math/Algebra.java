/*
 * Static helpers that round a value half up to a given number of decimals, or round a float up to
 * a whole number.
 */
package com.drabenia.apps.ghacem.calculators.math;

public abstract class Algebra {

    /**
     * Rounds to four decimals, for example 2.71828 becomes 27182.8, then 27183, then 2.7183.
     */
    public static double roundUp(double a) {
        return Math.round((a) * 10000) / 10000.0;
    }

    public static double roundUp(float a) {
        return Math.round((a) * 10000) / 10000.0;
    }

    public static double roundUp(double newValue, int decimalPlace) {
        return Math.round((newValue)*Math.pow(10,decimalPlace))/Math.pow(10,decimalPlace);
    }

    public static double roundUp(float newValue, int decimalPlace) {
        return Math.round((newValue)*Math.pow(10,decimalPlace))/Math.pow(10,decimalPlace);
    }

    public static float simpleRoundUp(float newValue, int decimalPlace) {
        return (float) (Math.round((newValue)*Math.pow(10,decimalPlace))/Math.pow(10,decimalPlace));
    }

    /**
     * Rounds up to the next integer: 2.3 casts to 2, which is less than 2.3, so the result is 3,
     * while -2.7 casts to -2, which is not less, so the result stays -2.
     */
    public static int wholeNumberRound(float result){
        int i = (int) result;
        if (i<result) {
            i++;
        }

        return i;
    }
}
