package com.netease.cc.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/** Stand-in for the live-room SDK's status bar helper (in no file). */
public class StatusBarHelper {
    /** Shows or hides the status bar over the page. */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** With add, moves the view's content below the status bar. */
    public static void adjustStatusBarPadding(View view, Context context, boolean add) {
        if (!add || view == null) {
            return;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
