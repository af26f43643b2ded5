/*
 * Gives static access to strings, colours, dimensions, drawables and screen size without a Context
 * from the caller. Each getter calls application() afresh, and that method finds the application
 * object by reflection.
 */
package com.netease.cc.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The live room's resource helper: reads the running
 * application's resources.
 */
public class ResourceUtil {
    public static String getString(int resId) {
        // With no format arguments, Java picks this overload over the varargs one, so the string
        // comes back unformatted.
        return application().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return application().getString(resId, args);
    }

    /**
     * Only another name for getString with arguments, which formats the string with the given
     * values.
     */
    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static int getInteger(int resId) {
        return application().getResources().getInteger(resId);
    }

    public static String[] getStringArray(int resId) {
        return application().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(application(), resId);
    }

    public static float getDimension(int resId) {
        return application().getResources().getDimension(resId);
    }

    /**
     * Unlike getDimension, this rounds to whole pixels, and a nonzero size never rounds down to
     * zero.
     */
    public static int getDimensionPixelSize(int resId) {
        return application().getResources().getDimensionPixelSize(resId);
    }

    public static android.content.res.Resources getResources() {
        return application().getResources();
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(application(), resId);
    }

    public static int getScreenWidth() {
        return application().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return application().getResources().getDisplayMetrics().heightPixels;
    }

    /** The room's list style: the default (the SDK's room themes are not here). */
    public static int getStyleValue() {
        return 0;
    }

    public static Context application() {
        try {
            // Calls the platform's ActivityThread.currentApplication by reflection; a failure to
            // find or call it becomes an IllegalStateException that keeps the cause.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /** The size a panel takes where no other is given: its content's. */
    public static int getDefaultSize() {
        return android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
