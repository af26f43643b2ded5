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
}
