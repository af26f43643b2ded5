package com.netease.forum;

import android.content.Context;

/** Stand-in for the forum SDK's theme holder (the maker's forum SDK, not rebuilt). */
public class ThemeManager {
    private static ThemeConfig themeConfig;

    public static void setThemeConfig(ThemeConfig theme) {
        themeConfig = theme;
    }

    public static boolean isThemeSet() {
        return themeConfig != null;
    }

    public static ThemeConfig getThemeConfig(Context context) {
        return themeConfig != null ? themeConfig : ThemeConfig.createDefaultTheme(context);
    }
}
