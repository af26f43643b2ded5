package com.netease.cc.utils.statusbar;

import android.app.Activity;
import android.view.View;

/** Stand-in (live-room SDK): colours the status bar, with dark icons on a light colour. */
public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, int color, boolean lightBar) {
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
