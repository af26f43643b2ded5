/*
 * Checks whether a service package is installed and offers a service for a given intent action. It
 * has its own string decoder for the package name and action. isServiceAvailable first looks the
 * package up, which throws and yields false when it is absent. It then asks PackageManager for
 * services that match the action within that package.
 */
package com.netease.mobsec.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ServiceChecker {

    public static final String servicePackageName = decodeString(new char[] {}, "");
    public static final String configString = decodeString(new char[] {}, "");

    // 解码混淆字符串
    public static String decodeString(char[] xa, String key) {
        // Same scheme as DeviceIdProvider.decodeString but with the constants 0x87 and 121 in
        // place of 148 and 108. The two methods give different output for the same input and are
        // not interchangeable.
        int keyLen = key.length();
        for (int i = 0; i < xa.length; i++) {
            char c = xa[i];
            if (c > 0xff) {
                int current = 0xff & key.charAt(i % keyLen);
                int ext = c ^ current;
                xa[i] = (char)(ext & 0xffff);
            } else {
                // 旋转
                int rolled = (c << 7 | c >> 0x01) & 0xff;
                int lastByte = (rolled + i) & 0xff;
                // 异或
                int xored = (lastByte ^ i) & 0xff;
                int second = 0x87;
                second = (xored + second) & 0xff;
                int third = ((second << 7) & 0xff) ^ ((second >> 1) & 0xff);
                third = third & 0xff;
                int forth = 121;
                forth = (third - forth) & 0xff;
                int fifth = (((forth << 5) & 0xff) | ((forth >> 3) & 0xff)) & 0xff;
                int last = fifth ^ (key.charAt(i % keyLen)) & 0xff;
                xa[i] = (char)(last & 0xff);
            }
        }
        return new String(xa);
    }

    // 检查服务应用是否已安装，并且提供对应的服务
    public static boolean isServiceAvailable(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Used only as an existence check; NameNotFoundException is caught below and gives
            // false.
            pm.getPackageInfo(decodeString(new char[] {}, ""), 0);
            Intent intent = new Intent(decodeString(new char[] {}, ""));
            intent.setPackage(decodeString(new char[] {}, ""));
            // An empty list means the package has no service for the action, so the result is
            // false.
            List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
            return !services.isEmpty();
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Holds a device id string for callers.
     */
    public static final class ServiceInfo {
        public final String deviceId;

        public ServiceInfo(String deviceId, boolean unknown) {
            this.deviceId = deviceId;
        }
    }
}
