/*
 * Reads the host app's own package info for its version name and code, falling back to null or 0
 * if the lookup fails, and tells whether the running package is the pay app.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The host app's version, and whether the host is the pay app itself. */
public class AppUtils {
    private AppUtils() {
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isEpayApp(Context context) {
        // Comparing from the literal side gives false rather than throwing when the package name
        // is null.
        return context != null && "com.netease.epay".equals(context.getPackageName());
    }
}
