package com.netease.mpay.app;

import android.content.Context;

/** Stand-in for the Mpay SDK's login screen theme (see MpayApi). */
public class ThemeConfig {
    public int mActionBarColor;
    public int mStatusBarColor;
    public int mActionBarTextColor;
    public int mActionBarHeight;
    public int mActionBarBackIcon;
    public int mActionBarBackIconSize;

    public static ThemeConfig creatDefaultTheme(Context context) {
        return new ThemeConfig();
    }
}
