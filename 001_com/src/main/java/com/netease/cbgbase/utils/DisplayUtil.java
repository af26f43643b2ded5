/*
 * Every conversion reads its factor through metrics(), so a null context falls back to the system
 * display metrics instead of throwing. The aliases all forward to dpToPx, px2dp or spToPx, so
 * changing one of those changes every alias.
 */
package com.netease.cbgbase.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/sp/px conversions with the display metrics of the given context. The many names are the
 * ones the callers use; the int forms round to the nearest pixel.
 */
public class DisplayUtil {

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * metrics(context).density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds half up for positive input: 3 dp at density 2.75 is
        // 8.25, giving 8. The cast truncates toward zero, so -1 dp at 2.75 gives -2.25 and then
        // -2.
        return (int) (dpToPxFloat(context, dp) + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    /** With the system's display metrics. */
    public static int dpToPx(int dp) {
        return dpToPx(null, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxSize(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2pxLength(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPixelSize(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxRounded(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dip2pxFloat(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    /**
     * Divides by density and rounds the same way: 100 px at density 3 is 33.33, giving 33.
     */
    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return px2dp(context, (float) px);
    }

    public static int pxToDp(Context context, float px) {
        return px2dp(context, px);
    }

    /**
     * scaledDensity includes the user's font scale, so the same number of sp can give more pixels
     * than dp.
     */
    public static int spToPx(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    /** A font size given in pixels, as the text size in sp that shows it. */
    public static float getFontSizePx(Context context, float px) {
        // Unlike spToPx, this does not round, so a round trip through both may not give back the
        // exact input.
        return px / metrics(context).scaledDensity;
    }
}
