package com.netease.npnssdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the maker's NPNS push SDK preferences: whether receiving push is on (null when never set). */
public final class PushPreferences {
    private static SharedPreferences prefs;

    private PushPreferences() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("npns_stub", Context.MODE_PRIVATE);
    }

    public static Boolean getPushEnabled() {
        return prefs == null || !prefs.contains("enabled") ? null : prefs.getBoolean("enabled", true);
    }

    static void setPushEnabled(boolean enabled) {
        if (prefs != null) {
            prefs.edit().putBoolean("enabled", enabled).apply();
        }
    }
}
