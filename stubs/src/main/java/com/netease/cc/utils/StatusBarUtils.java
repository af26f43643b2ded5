package com.netease.cc.utils;

import android.content.Context;

/** Stand-in (live-room SDK): the status bar's height. */
public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
