/*
 * Computes two MD5 digests of a downloaded CPS APK at the same time and writes each one, with its
 * time in milliseconds, into the caller's result map. Both run as async children of the caller's
 * scope on Dispatchers.Default, and the function suspends until both have finished before it
 * writes the map.
 */
package com.netease.cbg.business.gamedownload

import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.Md5CacheUtil
import com.netease.cbgbase.filesynchronizer.UnsignApkExtractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.File

/**
 * CPS原包下载：并行计算原包md5和无签名md5
 */
internal suspend fun CoroutineScope.calculateBothMd5InParallel(
    result: MutableMap<String, Any?>,
    gameApkFile: File,
    filePath: String
) {
    // 启动原包md5计算协程
    val originalMd5Job = async(Dispatchers.Default) {
        val startTime = System.currentTimeMillis()
        val md5 = Md5CacheUtil.calculateMd5WithCache(gameApkFile)
        Pair(md5, System.currentTimeMillis() - startTime)
    }
    
    // 启动无签名md5计算协程
    val unsignMd5Job = async(Dispatchers.Default) {
        val startTime = System.currentTimeMillis()
        // A failed unsigned digest is logged, becomes null and is stored below as an empty string,
        // so it does not fail the scope; calculateMd5WithCache has no such guard.
        val md5 = try {
            UnsignApkExtractor.calculateUnsignMd5(File(filePath))
        } catch (e: Exception) {
            LogHelper.logError("CpsApkDownloadBusiness", "calculateBothMd5InParallel: Failed to calculate unsign MD5: ${e.message}")
            null
        }
        Pair(md5, System.currentTimeMillis() - startTime)
    }
    
    // 等待两个结果
    val originalMd5Result = originalMd5Job.await()
    val unsignMd5Result = unsignMd5Job.await()
    
    result["md5"] = originalMd5Result.first
    result["time_cost_original_md5"] = originalMd5Result.second
    result["unsign_md5"] = unsignMd5Result.first ?: ""
    result["time_cost_unsign_md5"] = unsignMd5Result.second
}
