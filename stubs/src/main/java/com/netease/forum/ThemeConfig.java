package com.netease.forum;

import android.content.Context;
import android.graphics.Color;

/** Stand-in for the forum SDK's screen theme (the maker's forum SDK, not rebuilt). */
public class ThemeConfig {
    public int mActionBarColor;
    public int mStatusBarColor;
    public int mActionBarTextColor;
    public int mActionBarHeight;
    public int mActionBarBackIcon;
    public int mActionBarBackIconBackground;
    public int mActionBarBackIconSize;

    /** A white 48dp bar with dark text and the bundled back icon at the bar height (-1). */
    public static ThemeConfig createDefaultTheme(Context context) {
        ThemeConfig theme = new ThemeConfig();
        theme.mActionBarColor = Color.WHITE;
        theme.mStatusBarColor = Color.rgb(204, 204, 204);
        theme.mActionBarTextColor = Color.rgb(51, 51, 51);
        theme.mActionBarHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        theme.mActionBarBackIconSize = -1;
        return theme;
    }
}
