/*
 * Reads and writes string, int and boolean values in one private preferences file. Each call looks
 * the file up through the application context, so any context can be passed.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own settings file. */
public class SharedPreferencesUtil {
    private static final String NAME = "epaysdk_sp";

    private SharedPreferencesUtil() {
    }

    private static SharedPreferences sp(Context context) {
        // Going through the application context means a passed activity is not held by the
        // preferences.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void writeString(Context context, String key, String value) {
        // apply writes asynchronously: reads see the new value at once, but the disk write may
        // finish later.
        sp(context).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String key, String def) {
        // def is returned when the key is absent.
        return sp(context).getString(key, def);
    }

    public static void writeInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int readInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }
}
