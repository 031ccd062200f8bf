package com.drabenia.apps.ghacem.util;

import java.util.regex.Pattern;

/**
 * Checks the calculators' entries before they are parsed with Float.valueOf or Double.valueOf.
 */
public class InputHelper {
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d*)?|\\.\\d+");

    /**
     * True for a plain non-negative decimal number such as "12", "0.5", ".5" or "3."; false for
     * empty text and anything else.
     */
    public static boolean isValidInput(String input) {
        return input != null && NUMBER.matcher(input).matches();
    }
}
