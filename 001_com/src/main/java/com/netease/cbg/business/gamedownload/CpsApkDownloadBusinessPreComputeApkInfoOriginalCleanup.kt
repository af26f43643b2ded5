/*
 * Removes the given original-MD5 key from the shared CpsApkDownloadBusiness.preComputeJobs map
 * when invoked as a (Throwable?) -> Unit callback, then logs it.
 */
package com.netease.cbg.business.gamedownload

import com.netease.cbgbase.common.LogHelper

class CpsApkDownloadBusinessPreComputeApkInfoOriginalCleanup(private val originalKey: String) : Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        // The key is removed whether the throwable is null or not.
        CpsApkDownloadBusiness.preComputeJobs.remove(originalKey)
        LogHelper.h("CpsApkDownloadBusiness", "preComputeApkInfo: Original MD5 job completed and removed for $originalKey")
    }
}
