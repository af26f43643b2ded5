/*
 * Computes an APK file's unsign MD5 with UnsignApkExtractor, times the call and logs its start,
 * result and duration; the value is only logged, never returned.
 */
package com.netease.cbg.business.gamedownload

import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.UnsignApkExtractor
import java.io.File

internal suspend fun preComputeApkInfoUnsignMd5(
    apkPath: String
) {
    try {
        LogHelper.h("CpsApkDownloadBusiness", "preComputeApkInfo: Starting unsign MD5 computation for $apkPath")
        val startTime = System.currentTimeMillis()
        val unsignMd5 = UnsignApkExtractor.calculateUnsignMd5(File(apkPath))
        val timeCost = System.currentTimeMillis() - startTime
        LogHelper.h("CpsApkDownloadBusiness", "preComputeApkInfo: Completed unsign MD5 for $apkPath, md5=$unsignMd5, timeCost=${timeCost}ms")
    } catch (e: Exception) {
        // Only the message is logged and the Exception is swallowed, so the caller returns
        // normally; Errors still propagate.
        LogHelper.k("CpsApkDownloadBusiness", "preComputeApkInfo: Failed unsign MD5 for $apkPath: ${e.message}")
    }
}
