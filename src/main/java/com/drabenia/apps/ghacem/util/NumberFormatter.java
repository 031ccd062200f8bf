package com.drabenia.apps.ghacem.util;

import java.text.DecimalFormat;

/**
 * Formats amounts of money for display.
 */
public class NumberFormatter {

    /**
     * Two decimals with thousands grouping, e.g. 1234.5 gives "1,234.50".
     */
    public static String priceToString(double price) {
        return new DecimalFormat("#,##0.00").format(price);
    }
}
