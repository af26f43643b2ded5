package com.netease.cbgbase.utils;

/**
 * Application resources under the names the callers use; the work is {@link ResourceUtils}'s.
 */
public class ResourceUtil {

    public static int getColor(int resId) {
        return ResourceUtils.getColor3(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return ResourceUtils.getDimensionPixelSize2(resId);
    }

    public static int getDimen(int resId) {
        return ResourceUtils.getDimensionPixelSize2(resId);
    }

    public static String getString(int resId) {
        return ResourceUtils.getString2(resId);
    }
}
