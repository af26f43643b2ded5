package com.netease.cbgbase.utils;

import android.content.Context;

/** Screen sizes under the names the callers use; the work is {@link ScreenUtils}'. */
public class ScreenUtil {

    public static int getWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
