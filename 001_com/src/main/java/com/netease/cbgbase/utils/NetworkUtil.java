package com.netease.cbgbase.utils;

import android.content.Context;

/** The connection under the names the callers use; the work is {@link NetworkUtils}'. */
public class NetworkUtil {

    public static boolean isWifi(Context context) {
        return NetworkUtils.isWifi(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static String getNetTypeString(Context context) {
        return NetworkUtils.getNetworkTypeName(context);
    }
}
