package com.netease.cbgbase.utils;

import android.content.Context;

/** App version under the name other callers use; the work is {@link AppUtil}'s. */
public class AppInfoUtil {

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }
}
