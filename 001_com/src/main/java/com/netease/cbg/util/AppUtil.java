/*
 * Static helpers that read device and app details: build fields, the package's version name and
 * code, a device identifier, a Wi-Fi MAC address, screen size and a path for remote updates.
 * getPhoneSerial falls back to a UUID stored in the "com.netease.cbg.setting" preferences and
 * prefixes it with the AppType name. getRemoteUpdatePath combines the AppType name with
 * getVersionName.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.netease.cbg.common.AppType;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AppUtil {

    /* 得到系统名 */
    public static String getSystemName() {

        return Build.PRODUCT;
    }

    /* 得到系统版本号 */
    public static String getSystemVersion() {

        return Build.VERSION.RELEASE;
    }

    /* 得到终端型号 */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /* 得到版本名称 */
    public static String getVersionName(Context ctx) {
        PackageManager manager = ctx.getPackageManager();

        String versionName = null;
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);

            // On NameNotFoundException a toast is shown and null is returned.
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // packageName表示应用在manifest文件中的包名
            Toast.makeText(ctx, "版本名称获取失败", Toast.LENGTH_SHORT).show();

        }
        return versionName;
    }

    public static int getVersionCode(Context ctx) {
        PackageManager manager = ctx.getPackageManager();

        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(ctx, "版本号获取失败", Toast.LENGTH_SHORT).show();
        }

        // 0 means the package info could not be read.
        return versionCode;
    }

    public static String getPhoneSerial(Context context) {

        String serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // ANDROID_ID can be null. In that case a UUID generated once and kept in preferences is
        // used, so the value stays the same across launches until app data is cleared.
        if (serial == null) {
            // ANDROID_ID 为空时使用本地保存的 UUID
            serial = getAppUUID(context);
        }
        // For any AppType value other than 1 the name goes in front; with name "xy" and id "abc"
        // the result is "xy.abc".
        if(AppType.getInstance().getValue()!=1)
        {
            serial=AppType.getInstance().getName()+"."+serial;
        }

        return serial;
    }

    private static String getAppUUID(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("com.netease.cbg.setting", Context.MODE_PRIVATE);
        String key = "uuid_for_android_id_is_null";
        String appUUID = sharedPref.getString(key, null);
        if (appUUID == null) {
            appUUID = UUID.randomUUID().toString();
            // commit writes synchronously, so the UUID is stored before it is returned.
            sharedPref.edit().putString(key, appUUID).commit();
        }
        return appUUID;
    }

    public static String getMacAddress(Activity activity) {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String result = info.getMacAddress();
        // When the system reports no address, a random one is used instead; it is not stored, so
        // each such call can return a different value.
        if (result == null || result.equals("")) {
            result = genRandomMacAddress();
        }
        return result;
    }

    private static String genRandomMacAddress() {
        String validMacChars = "0123456789ABCDEF";
        StringBuffer sb = new StringBuffer();
        Random rand = new Random();
        int len = validMacChars.length();
        // Six groups of two hex digits joined by colons, 17 characters in all, for example
        // "3F:A0:07:C2:9B:11".
        for (int i = 0; i < 6; ++i) {
            int n1 = rand.nextInt(len);
            int n2 = rand.nextInt(len);
            sb.append(validMacChars.charAt(n1));
            sb.append(validMacChars.charAt(n2));
            if (i < 5) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    public static Map<String, Integer> getResolution(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Map<String, Integer> resolution = new HashMap<String, Integer>();
        // Pixel sizes are stored under "width" and "height".
        resolution.put("width", dm.widthPixels);
        resolution.put("height", dm.heightPixels);
        return resolution;
    }

    public static String getRemoteUpdatePath(Context context) {

        // With AppType name "xy" and version "1.2" this gives "android/xy-1.2"; if the version
        // name cannot be read, %s prints "null".
        return String.format("android/%s-%s", AppType.getInstance().getName(), getVersionName(context));
    }
}
