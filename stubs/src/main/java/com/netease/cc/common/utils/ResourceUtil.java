package com.netease.cc.common.utils;

import android.content.Context;

/**
 * Stand-in for the CC live-room SDK's resource helper (the SDK is not served): reads the running
 * application's resources.
 */
public class ResourceUtil {
    public static String getString(int resId) {
        return application().getString(resId);
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
