/*
 * Formats prices for display.
 */
package com.tu.ku.utils;

import java.text.DecimalFormat;

public class MYDecimalFormat {

    /**
     * At most two decimals, no trailing zeros: 39.90 gives "39.9", 5.0 gives "5".
     */
    public static String formatPrice(double price) {
        // Separators follow the default locale, and halves round to even: 0.125 gives "0.12".
        return new DecimalFormat("0.##").format(price);
    }
}
