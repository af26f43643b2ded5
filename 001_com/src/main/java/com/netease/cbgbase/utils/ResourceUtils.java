/*
 * Resolves colors, dimensions and strings from resource ids through one cached context. The
 * context is taken from AppGlobals on first use unless setContext filled it earlier. The methods
 * without a numeric suffix forward to the numbered ones.
 */
package com.netease.cbgbase.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import app.AppGlobals;

public class ResourceUtils {

    public interface ResourceCallback {
    }


    /**
     * Static and shared by all callers, even though setContext writes it through an instance.
     */
    private static Context appContext;

    private static ResourceCallback callback;

    private static Context getContext() {
        if (appContext == null) {
            appContext = AppGlobals.getAppContext();
        }
        return appContext;
    }


    /**
     * 使用sdk中自带的context 获取color
     */
    public static int getColor3(@ColorRes int resId) {
        // Uses Resources.getColor without a theme, so theme attributes in color resources are not
        // resolved.
        return getContext().getResources().getColor(resId);
    }

    @Deprecated
    public static float getDimension2(@DimenRes int resId) {
        return getContext().getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize2(@DimenRes int resId) {
        // Returns the dimension as whole pixels, while getDimension2 returns the unrounded float.
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    public static String getString2(@StringRes int resId) {
        return getContext().getResources().getString(resId);
    }

    // The other names the callers give these lookups.
    public static int getColor(@ColorRes int resId) {
        return getColor3(resId);
    }

    public static float getDimension(@DimenRes int resId) {
        return getDimension2(resId);
    }

    /**
     * Same result as getDimension; both forward to getDimension2.
     */
    public static float getDimen(@DimenRes int resId) {
        return getDimension2(resId);
    }

    public static int getDimensionPixelSize(@DimenRes int resId) {
        return getDimensionPixelSize2(resId);
    }

    public static String getString(@StringRes int resId) {
        return getString2(resId);
    }

    public void setContext(Context mContext) {
        // Stores the application context, so this static field never keeps an activity alive.
        this.appContext = mContext.getApplicationContext();
    }

    public static void setCallback(ResourceCallback callback) {
        ResourceUtils.callback = callback;
    }
}
