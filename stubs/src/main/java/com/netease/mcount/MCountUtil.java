package com.netease.mcount;

import android.content.Context;

/**
 * Stand-in for the maker's install-count SDK. Its counting server can't be had: the service never
 * needs relaunching here, and the flag each start carries is kept in the app's preferences.
 */
public final class MCountUtil {
    private MCountUtil() {
    }

    public static boolean needsLaunch(Context context) {
        return false;
    }

    public static void handleExtra(Context context, boolean flag) {
        context.getSharedPreferences("mcount_stub", Context.MODE_PRIVATE).edit().putBoolean("flag", flag).apply();
    }
}
