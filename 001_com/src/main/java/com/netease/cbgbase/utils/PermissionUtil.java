package com.netease.cbgbase.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks under the names the callers use; the work is {@link PermissionHelper}'s.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return PermissionHelper.isPermissionGranted(context, permission);
    }

    public static boolean hasStorageReadPermission(Context context) {
        return PermissionHelper.isReadStorageGranted(context);
    }

    public static boolean hasStorageWritePermission(Context context) {
        return PermissionHelper.isWriteStorageGranted(context);
    }

    public static boolean checkWriteStoragePermission(Context context) {
        return PermissionHelper.isWriteStorageGranted(context);
    }

    /** The first result decides, as {@link PermissionHelper#isGrantResultOk}. */
    public static boolean isGranted(String[] permissions, int[] grantResults) {
        return PermissionHelper.isGrantResultOk(permissions, grantResults);
    }

    /** True when there is at least one result and every one is granted. */
    public static boolean allGranted(String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
