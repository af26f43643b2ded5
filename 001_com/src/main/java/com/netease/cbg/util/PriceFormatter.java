package com.netease.cbg.util;

import java.util.regex.Pattern;

/** The older pages' text helpers. */
public class PriceFormatter {
    private PriceFormatter() {
    }

    /**
     * The text as a pattern that matches it literally, with the joiner between its characters
     * ("bj" with ".*" gives a pattern that matches "beijing").
     */
    public static String escapeRegex(String text, String joiner) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                b.append(joiner);
            }
            b.append(Pattern.quote(text.substring(i, i + 1)));
        }
        return b.toString();
    }

    /** A price in yuan with two decimals ("100" gives "100.00"). */
    public static String format(String price) {
        return String.format(java.util.Locale.US, "%.2f", Double.parseDouble(price));
    }

    public static String formatPrice(String price) {
        return format(price);
    }

    /** The text as the inside of a single-quoted JavaScript string. */
    public static String escapeJs(String text) {
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
