package com.netease.cc.env.theme;

import android.view.View;

/** Stand-in for the live-room SDK's theme painter: paints a view in a theme colour. */
public class RoomThemeUtil {
    public static void applyBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void applyColor(View view, int color) {
        applyBackgroundColor(view, color);
    }
}
