/*
 * Converts between dp and px by the display density, rounding to the nearest pixel by adding 0.5
 * before the int cast. The overloads differ only in which Resources they read.
 */
package com.netease.cc.utils;

import android.content.Context;
import android.content.res.Resources;

/** dp to px conversions. */
public class DensityUtils {

    public static int dpToPx(int dp) {
        return dpToPx(Resources.getSystem(), dp);
    }

    public static int dpToPx(Resources resources, float dp) {
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which casts to 28 px.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(Resources.getSystem(), dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
