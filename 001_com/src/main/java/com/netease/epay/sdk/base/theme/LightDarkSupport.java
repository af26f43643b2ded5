package com.netease.epay.sdk.base.theme;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's light and dark themes: the mode the app chose, and the colours the app set by key
 * for each theme.
 */
public class LightDarkSupport {
    public static final String EPAYSDK_PREFIX = "epaysdk_";

    /** LIGHT or DARK always, or AUTO to follow the system. */
    public enum Mode {
        LIGHT,
        DARK,
        AUTO
    }

    public static Mode mode = Mode.LIGHT;
    private static final Map<String, String> lightColors = new HashMap<>();
    private static final Map<String, String> darkColors = new HashMap<>();

    private LightDarkSupport() {
    }

    public static void setLightColorByKey(String key, String color) {
        lightColors.put(key, color);
    }

    public static void setDarkColorByKey(String key, String color) {
        darkColors.put(key, color);
    }

    public static boolean isDarkMode(Context context) {
        if (mode == Mode.AUTO) {
            int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return night == Configuration.UI_MODE_NIGHT_YES;
        }
        return mode == Mode.DARK;
    }

    /** The colour the app set for the key in the current theme, or null. */
    public static String getColorByKey(Context context, String key) {
        return (isDarkMode(context) ? darkColors : lightColors).get(key);
    }

    /** The app's colour for the key in the current theme, else the SDK's own colour resource. */
    public static int getColor(Context context, String key, int defaultColorRes) {
        String color = getColorByKey(context, key);
        if (color != null) {
            try {
                return android.graphics.Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // not a colour: the SDK's own is used
            }
        }
        return androidx.core.content.ContextCompat.getColor(context, defaultColorRes);
    }

    /** Paints the view's background in the colour (a dark theme's cell background). */
    public static void handleSuffixTint(android.view.View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}
