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

    public static void applyBackgroundTint(View view, int color) {
        if (view != null) {
            view.setBackgroundTintList(android.content.res.ColorStateList.valueOf(color));
        }
    }

    /** A text takes the colour, an image its tint. */
    public static void applyForegroundColor(View view, int color) {
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setTextColor(color);
        } else if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setColorFilter(color);
        }
    }
}
