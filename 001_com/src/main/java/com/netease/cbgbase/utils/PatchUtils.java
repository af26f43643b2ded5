/*
 * Rebuilds a new package from an old apk and a patch via HPatch; success means result 0, and any
 * thrown exception counts as failure.
 */
package com.netease.cbgbase.utils;

import com.github.sisong.HPatch;
import com.netease.cbgbase.common.LogHelper;

public class PatchUtils {

    public static boolean applyPatch(String apkPath, String newPkgPath, String patchPath) {
        int result = 0;
        try {
            result = HPatch.patch(apkPath, newPkgPath, patchPath);
        } catch (Exception e) {
            LogHelper.logException(e);
            result = -1;
        }
        return result == 0;
    }
}
