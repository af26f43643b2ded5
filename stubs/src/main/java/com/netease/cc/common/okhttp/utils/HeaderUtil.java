package com.netease.cc.common.okhttp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in (live-room SDK request headers): the client version is the host app's version name. */
public class HeaderUtil {
    public static String getClientVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
