package com.netease.cc.utils.systembar;

import android.view.View;

/** Stand-in (live-room SDK): the app keeps its status bar; views need no shift for a hidden one. */
public class NavigationBarUtils {
    public static boolean isStatusBarHidden() {
        return false;
    }

    public static void adjustViews(View[] views) {
    }
}
