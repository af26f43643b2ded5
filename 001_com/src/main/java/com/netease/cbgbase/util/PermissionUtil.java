package com.netease.cbgbase.util;

import android.content.Context;

/** Permission checks under the names the main screen uses; the work is the utils PermissionUtil's. */
public class PermissionUtil {

    public static boolean hasReadStoragePermission(Context context) {
        return com.netease.cbgbase.utils.PermissionUtil.hasStorageReadPermission(context);
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return com.netease.cbgbase.utils.PermissionUtil.hasStorageWritePermission(context);
    }

    public static boolean isAllGranted(String[] permissions, int[] grantResults) {
        return com.netease.cbgbase.utils.PermissionUtil.allGranted(permissions, grantResults);
    }
}
