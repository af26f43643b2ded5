/*
 * Reads device and app facts from Build and the package manager. Keeps one shared map of common
 * request parameters, which initApplication fills. initApplication must run before the parameter
 * helpers, or they produce no parameters. getCommUrlParams hands out a copy,
 * getCommUrlParamsString turns it into an encoded query string, and appendUrlCommParams joins that
 * onto a URL. The other methods are separate lookups that return a default when the system call
 * throws.
 */
package com.netease.cbgbase.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtil {
    private static Context appContext;

    /**
     * Shared, mutable and static. A second initApplication call overwrites the same keys rather
     * than adding entries.
     */
    @Deprecated
    public static Map<String,String> COMM_URL_PARAMS = new HashMap<>();

    public static void initApplication(Context applicationContext) {
        // The application context is kept, not the context passed in, so no shorter-lived
        // component is held by this static field.
        appContext = applicationContext.getApplicationContext();

        COMM_URL_PARAMS.put("platform",     "android");
        COMM_URL_PARAMS.put("app_version",  AppUtil.getVersionName(applicationContext));
        COMM_URL_PARAMS.put("app_version_code",  String.valueOf(AppUtil.getVersionCode(applicationContext)));
        COMM_URL_PARAMS.put("device_name",  AppUtil.getDeviceType());
        COMM_URL_PARAMS.put("os_name",      AppUtil.getProductName());
        COMM_URL_PARAMS.put("os_version",   AppUtil.getSystemVersion());
        COMM_URL_PARAMS.put("sdk_version",  AppUtil.getSystemVersionCode());
        COMM_URL_PARAMS.put("package_name", applicationContext.getPackageName());
    }
    public static String getProductName() {
        return Build.PRODUCT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersionCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        String s;
        try {
            s = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as the package lookup throwing, gives this fixed name instead of
            // an exception.
            s = "1.0";
        }
        return s;
    }

    public static int getVersionCode(Context context) {
        // Stays 1 when the package lookup throws.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static Map<String, String> getCommUrlParams() {
        // A new map on each call, so callers can add or change entries without touching the shared
        // map.
        Map<String, String> params = new HashMap<>();
        params.putAll(AppUtil.COMM_URL_PARAMS);
        return params;
    }

    @Deprecated
    public static String getCommUrlParamsString(Context context) {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppUtil.getCommUrlParams());

        List<String> list = new ArrayList<>();
        // HashMap iteration order is unspecified, so the order of pairs can vary between runs.
        // Values are URL-encoded as UTF-8, keys are not.
        for(Map.Entry<String, String> entry : params.entrySet()) {
            try {
                list.add(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8")));
            } catch (UnsupportedEncodingException ignore) {}
        }

        return StringUtil.join(list, "&");
    }

    @Deprecated
    public static String appendUrlCommParams(Context context, String url) {
        String params = getCommUrlParamsString(context);
        return url.indexOf("?") > 0 ? url + "&" + params : url + "?" + params;
    }

    /**
     * 检测应用是否在后台
     * @param context
     * @return true:在后台；false:在前台
     */
    public static boolean isBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    activityManager.getRunningAppProcesses();
            // Only the process named exactly like the package counts. If none matches, or the
            // lookup throws, the result is false, which means foreground.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getApplicationMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the app has no meta-data block, this throws inside the try, so the method returns
            // null, the same as for a missing key.
            return info.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isApkDebuggable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
