/*
 * Computes an APK file's MD5 through Md5CacheUtil's cached calculation, times the call and logs
 * its start, result and duration; the hash is only logged, never returned.
 */
package com.netease.cbg.business.gamedownload

import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.Md5CacheUtil
import java.io.File

internal suspend fun preComputeApkInfoOriginalMd5(
    apkPath: String
) {
    try {
        LogHelper.h("CpsApkDownloadBusiness", "preComputeApkInfo: Starting original MD5 computation for $apkPath")
        val startTime = System.currentTimeMillis()
        val md5 = Md5CacheUtil.calculateMd5WithCache(File(apkPath))
        val timeCost = System.currentTimeMillis() - startTime
        LogHelper.h("CpsApkDownloadBusiness", "preComputeApkInfo: Completed original MD5 for $apkPath, md5=$md5, timeCost=${timeCost}ms")
    } catch (e: Exception) {
        // Only the message is logged and the Exception is swallowed, so the caller returns
        // normally; Errors still propagate.
        LogHelper.k("CpsApkDownloadBusiness", "preComputeApkInfo: Failed original MD5 for $apkPath: ${e.message}")
    }
}
