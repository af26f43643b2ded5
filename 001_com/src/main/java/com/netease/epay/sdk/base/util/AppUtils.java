package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The host app's version. */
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
}
