/*
 * Static helpers for showing toasts and tinting images. show and showToast both hand the text to
 * the base library's ToastUtil. The tint methods recolour a drawable or image view through a
 * SRC_IN colour filter, using either a colour the caller gives or the theme colour from the app
 * config. The Drawable forms do nothing when given null.
 */
package com.netease.cbg.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.netease.cbg.CbgApp;

/** The older pages' messages (the app's toasts) and their tinting in the game's colour. */
public class ToastUtil {
    private ToastUtil() {
    }

    /**
     * The base library's class has the same simple name, so it is called by its full name here.
     */
    public static void show(Context context, String text) {
        com.netease.cbgbase.utils.ToastUtil.show(context, text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    /**
     * SRC_IN keeps the drawable's shape and alpha and replaces its colours with the filter colour.
     */
    public static void styleBackground(Drawable background) {
        if (background != null) {
            background.setColorFilter(themeColor(), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void styleIcon(ImageView icon) {
        icon.setColorFilter(themeColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * tint(Drawable) and tintDrawableWithTheme are the same as styleBackground; tintIcon and
     * highlightIcon are the same as styleIcon.
     */
    public static void tint(Drawable background) {
        styleBackground(background);
    }

    public static void tint(Drawable background, int color) {
        tintDrawable(background, color);
    }

    public static void tintDrawable(Drawable background, int color) {
        if (background != null) {
            background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void tintDrawableWithTheme(Drawable background) {
        styleBackground(background);
    }

    public static void tintIcon(ImageView icon) {
        styleIcon(icon);
    }

    public static void highlightIcon(ImageView icon) {
        styleIcon(icon);
    }

    /** An icon of an unselected tab: grey. */
    public static void dimIcon(ImageView icon) {
        icon.setColorFilter(Color.parseColor("#FF888888"), PorterDuff.Mode.SRC_IN);
    }

    /** An item's description for its description page (a missing one as empty). */
    public static String formatDesc(String desc) {
        return desc == null ? "" : desc;
    }

    /**
     * The config holds the hex digits without '#', e.g. "FF6600" becomes "#FF6600".
     * Color.parseColor throws IllegalArgumentException on a string it cannot read. The config is
     * read on each call.
     */
    private static int themeColor() {
        return Color.parseColor("#" + CbgApp.config.themeColor);
    }
}
