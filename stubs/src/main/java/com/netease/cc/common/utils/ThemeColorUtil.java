package com.netease.cc.common.utils;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for the live-room SDK's room theme colours (in no file): the themes' colour tables are
 * not here, so a key has none (""), and an empty colour leaves a text as it is.
 */
public class ThemeColorUtil {
    public static String getColor(String key, String themeName) {
        return "";
    }

    public static void applyTextColor(String color, TextView view) {
        if (color != null && !color.isEmpty()) {
            view.setTextColor(Color.parseColor(color));
        }
    }
}
