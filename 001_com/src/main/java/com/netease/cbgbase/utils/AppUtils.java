/*
 * Static helpers for the installed app, its version strings and the device. Version name and code
 * are memoized in static fields. They are filled either by setCachedVersion or by the first
 * PackageManager lookup. isVersionCodeInRange and compareWithCurrentVersion read through
 * appContext, so init must run first unless the cache is already filled. Bundle version calls pass
 * straight through to the ReactBundleSetting singleton.
 */
package com.netease.cbgbase.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Pattern;

import app.setting2.ReactBundleSetting;

public class AppUtils {

    /**
     * Set by init; a null value here reaches getVersionCode and getVersionName only when their
     * caches are empty.
     */
    private static Context appContext;

    private static String cachedVersionName;
    /**
     * -1 means unknown; getVersionCode trusts only values above zero.
     */
    private static int cachedVersionCode = -1;
    /**
     * Only stored and returned by this class; stays -1 until setLastUpdateTime is called.
     */
    private static long lastUpdateTime = -1;

    /**
     * Filling both caches here lets the getters skip PackageManager; a code of zero or less is
     * ignored by getVersionCode.
     */
    public static void setCachedVersion(String name, int code) {
        cachedVersionName = name;
        cachedVersionCode = code;
    }

    /**
     * A malformed intent URI is caught and treated like one with no matching activity, giving
     * false.
     */
    public static boolean canResolveUri(Context context, String intentUrl) {
        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> resolveInfoList = null;
        try {
            Intent intent = Intent.parseUri(intentUrl, 0);
            resolveInfoList = pm.queryIntentActivities(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    // checking for type-safe version names. 格式："^[1-9]+[.0-9]+$"
    public static boolean isValidVersion(String version) {
        // The first character must be 1-9 and at least two characters are needed: 2.6.0 and 10
        // match, while 1 and 0.1 do not. A null argument makes Pattern.matches throw.
        return Pattern.matches("^[1-9]+[.0-9]+$", version);
    }

    // compare two versions. return 1 if version1 is a greater than version2
    // version1格式不合法时返回-1，version2格式不合法时返回1
    public static int compareVersion(String version1, String version2) {
        // version1 is checked first, so when both are invalid the result is -1.
        if (!isValidVersion(version1)) {
            return -1;
        }
        if (!isValidVersion(version2)) {
            return 1;
        }

        try {
            // 逐个integer进行比较，找到差异或为最后一个为止
            String[] vals1 = version1.split("\\.");
            String[] vals2 = version2.split("\\.");
            int maxLen = Math.max(vals1.length, vals2.length);
            for (int index = 0; index < maxLen; index++) {
                // Missing trailing parts count as 0, so 2.6 equals 2.6.0. Parts compare as
                // integers, so 2.10 beats 2.9. An empty part, as in 1..2, throws and is caught,
                // giving -1; so does a part too large for int.
                int item1 = index < vals1.length ? Integer.valueOf(vals1[index]) : 0;
                int item2 = index < vals2.length ? Integer.valueOf(vals2[index]) : 0;
                if (item1 != item2) {
                    return item1 > item2 ? 1 : -1;
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static Object getMetaData(Context context, String name) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // An app without meta-data yields a null bundle; the resulting exception is caught and
            // null returned.
            return applicationInfo.metaData.get(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static String getVersionName(Context context) {
        // A failed lookup caches none, which is non-empty, so later calls return it without
        // retrying.
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }

        String versionName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "none";
        }

        return (cachedVersionName = versionName);
    }

    public static int getVersionCode(Context context) {
        // A failed lookup caches -1, which fails the greater-than-zero test, so the next call
        // queries PackageManager again.
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }

        int versionCode;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = -1;
        }

        return (cachedVersionCode = versionCode);
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            ApplicationInfo info = context.getApplicationInfo();
            debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ex) {
            // Ignore
        }
        return debuggable;
    }

    public static void openAppMarket(Context context) {
        try {
            String packageName = context.getPackageName();
            // Strips the suffix so the store page of the release package opens:
            // com.example.app.debug becomes com.example.app.
            if (packageName.endsWith(".debug")) {
                packageName = packageName.substring(0, packageName.indexOf(".debug"));
            }

            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);

        } catch (Exception e) {
            // If the store activity cannot start, for example with no handler for market URIs, a
            // short toast is shown instead of throwing.
            Toast.makeText(context, "无法打开应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void setDebugMode(boolean enable) {
    }

    /**
     * 取版本号对1000000的余数
     *
     * @param code code
     * @return 标准发布的版本号
     */
    public static int normalizeVersionCode(int code) {
        // Example: 12060001 becomes 60001; negative codes keep their sign under Java's remainder.
        return code % 1000000;
    }

    public static boolean isVersionCodeInRange(int versionCode1, int versionCode2) {
        int currentVersionCode = getVersionCode(appContext);
        // Inclusive on both ends: with installed code 260, the range 250 to 260 gives true.
        return currentVersionCode >= versionCode1 && currentVersionCode <= versionCode2;
    }

    public static int compareWithCurrentVersion(String version) {
        // Positive when the installed name is newer than version; an invalid installed name gives
        // -1 and an invalid argument gives 1.
        return compareVersion(getVersionNameCompat(appContext), version);
    }

    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public static String getMetaDataString(Context context, String name) {
        try {
            // A non-string meta-data value fails the cast and yields null, as does a missing one.
            return (String) getMetaData(context, name);
        } catch (Exception e) {
        }
        return null;
    }


    public static long getBundleVersionCode() {
        return ReactBundleSetting.getInstance().getBundleVersionCode();
    }


    public static void updateBundleVersionIfAbsent(long bundleCode, String bundleVersion) {
        ReactBundleSetting.getInstance().updateBundleVersionIfAbsent(bundleCode, bundleVersion);
    }

    public static String getBundleVersionName() {
        return ReactBundleSetting.getInstance().getBundleVersionName();
    }



    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }


    @Deprecated
    public static String getDeviceModelCompat() {
        return Build.MODEL;
    }

    public static int getPureModeState(Context context) {
        if (context != null) {
            // Returns -1 when the context is null or the secure setting is absent.
            return Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", -1);
        } else {
            return -1;
        }
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static int getMajorVersionCode(Context context) {
        // Applies the remainder to the installed code, so an unresolved code of -1 stays -1.
        return AppUtils.normalizeVersionCode(getVersionCode(context));
    }

    public static String getVersionNameCompat(Context context) {
        return getVersionName(context);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setLastUpdateTime(long lastUpdateTime) {
        AppUtils.lastUpdateTime = lastUpdateTime;
    }
}
