package com.netease.epay.sdk.base.util;

import android.content.Context;

/** The application the SDK runs in, as the SDK's entry first saw it. */
public class ModuleUtils {
    private static Context context;

    private ModuleUtils() {
    }

    public static void setContext(Context c) {
        if (c != null && context == null) {
            context = c.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }
}
