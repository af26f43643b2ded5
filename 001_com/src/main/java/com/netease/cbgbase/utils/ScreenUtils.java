/*
 * Reads screen, system bar and action bar sizes in pixels from a context's resources, window
 * manager and theme, and changes the status bar's look through the activity window's flags. The
 * system bar sizes are looked up by name among the platform's dimen resources, so a name the
 * platform lacks gives 0 instead of failing. Converting dp to px is left to DisplayUtil. The
 * status bar methods start from the decor view's current flags and add or clear only their own
 * bits, so flags set elsewhere are kept.
 */
package com.netease.cbgbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Screen, status bar, navigation bar and action bar sizes, and the status bar's look. */
public class ScreenUtils {

    /**
     * Width and height read from these metrics are in pixels.
     */
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    private static int systemDimen(Context context, String name) {
        // getIdentifier returns 0 when the "android" package has no dimen of that name; that case
        // gives a height of 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    /** The theme's action bar size. */
    public static int getActionBarHeight(Context context) {
        // Resolves actionBarSize from the context's theme; the 0 default applies when the theme
        // does not set it. The finally block recycles the array even when reading throws.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int getTitleBarHeight(Context context) {
        return getActionBarHeight(context);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    /** Dark status bar icons on a light background when true, light icons when false. */
    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M) on, so older systems are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The OR sets only the light-status-bar bit and the AND with its complement clears only
        // it; the other flags pass through as they were.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** The content is laid out under a transparent status bar. */
    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and bar-background drawing enabled, so the window paints
        // the status bar itself and setStatusBarColor below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lays the content out under the status bar; LAYOUT_STABLE keeps the
        // insets given to the content steady as bars show and hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
