package com.netease.cbgbase.utils;

import android.content.Context;

/** dp to px under the names other callers use; the work is {@link DisplayUtil}'s. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
