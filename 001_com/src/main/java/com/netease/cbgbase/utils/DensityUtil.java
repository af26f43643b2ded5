package com.netease.cbgbase.utils;

import android.content.Context;

/** dp to px under the name other callers use; the work is {@link DisplayUtil}'s. */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
