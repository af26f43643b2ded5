package com.netease.cbgbase.utils;

import android.content.Context;

/** dp to px under the names the callers use; the work is {@link DisplayUtil}'s. */
public class DimenUtil {

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int getDpSize(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
