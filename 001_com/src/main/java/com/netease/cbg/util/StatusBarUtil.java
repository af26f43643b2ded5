package com.netease.cbg.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.view.WindowCompat;
import androidx.core.widget.ImageViewCompat;

import com.netease.cbg.R;
import com.netease.cbgbase.utils.ScreenUtils;

/**
 * The pages' status bar: drawn over by the page (its own status bar view takes the bar's height),
 * with dark or light icons to suit the page's colour.
 */
public class StatusBarUtil {

    /** Lets the page draw under a transparent status bar. */
    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark status bar icons on a light page (light true), light icons on a dark one. */
    public static void setLightMode(Activity activity, boolean light) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    /** Gives the page's status bar view the height of the status bar. */
    public static void fitStatusBar(View statusBarView) {
        if (statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(statusBarView.getContext());
        statusBarView.setLayoutParams(params);
    }

    public static int getBackIcon() {
        return R.drawable.ic_back_black_drawable;
    }

    public static void tintImage(ImageView imageView, int color) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
    }

    /** The toolbar views fade in together as the page scrolls (alpha from 0 to 1). */
    public static void setViewsAlpha(float alpha, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }
}
