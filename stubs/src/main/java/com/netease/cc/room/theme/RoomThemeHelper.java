package com.netease.cc.room.theme;

import android.view.View;
import android.widget.TextView;

/** Stand-in for the live-room SDK's theme painter (its older name): a text takes the colour, any other view its background. */
public class RoomThemeHelper {
    public static void applyThemeColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}
