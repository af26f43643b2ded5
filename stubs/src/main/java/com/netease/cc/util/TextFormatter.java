package com.netease.cc.util;

/**
 * Stand-in for the live-room SDK's text formatter (com.netease.cc.util has no such file in the
 * repo): the server's tip text is shown as it comes; a missing text shows as empty.
 */
public class TextFormatter {
    public static CharSequence format(String text) {
        return text == null ? "" : text;
    }
}
