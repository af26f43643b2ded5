package com.netease.cbgbase.filesynchronizer

import android.text.TextUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.model.IncrementalConfig
import com.netease.cbgbase.filesynchronizer.model.IncrementalType
import com.netease.cbgbase.filesynchronizer.model.OkDownloadFileInfo
import org.json.JSONObject
import java.io.File

/**
 * Incremental download validator
 *
 * Responsibilities:
 * - Check whether incremental download should be used
 * - Verify source APK integrity
 * - Verify patch file integrity
 * - Verify final APK correctness
 */
internal object IncrementalDownloadValidator {

    private const val TAG = "IncrementalValidator"

    /**
     * Default diff error retry limit
     * When retry count reaches this limit, fall back to full download
     */
    private const val DEFAULT_DIFF_ERROR_LIMIT = 3

    /**
     * Check download strategy and return decision result
     *
     * @param fileInfo File information
     * @return JSONObject containing decision and reason
     */
    fun checkDownloadStrategy(fileInfo: OkDownloadFileInfo): JSONObject {
        val result = JSONObject()

        // 1. Check if incremental config exists
        val config = fileInfo.incrementalConfig
        if (config == null) {
            result.put("should_use_incremental", false)
            result.put("reason", "no_incremental_config")
            return result
        }

        // 2. Call existing incremental strategy decision
        val shouldUseIncremental = shouldUseIncrementalDownload(fileInfo)
        result.put("should_use_incremental", shouldUseIncremental)

        // 3. Get detailed reason (if possible)
        if (!shouldUseIncremental) {
            val hasFullRecord = hasFullDownloadRecord(fileInfo)
            // Built from the target path, e.g. "/sdcard/app.apk" gives
            // "/sdcard/app.apk.patch.progress"; shouldUseIncrementalDownload builds the same key,
            // so the retry counts here and there agree.
            val progressFilePath = "${fileInfo.fileDownloadFullPath}.patch.progress"
            val retryCount = IncrementalProgressManager.getRetryCount(progressFilePath)
            // Config is non-null here, so this equals the limit shouldUseIncrementalDownload uses;
            // the default only applies when config is null.
            val retryLimit = config.diffErrorLimit

            // These branches mirror the checks in shouldUseIncrementalDownload. If neither
            // matches, for example because the OkDownload status changed between the two calls, no
            // "reason" key is written.
            when {
                hasFullRecord -> {
                    result.put("reason", "has_full_download_record")
                }

                retryCount >= retryLimit -> {
                    result.put("reason", "retry_limit_reached")
                    result.put("retry_count", retryCount)
                    result.put("retry_limit", retryLimit)
                }
            }
        } else {
            result.put("reason", "eligible")
        }

        // 4. Add incremental config info
        result.put("incremental_type", config.incrementalType.toString())
        result.put("diff_url", config.diffUrl)
        result.put("source_apk_path", config.sourceApkPath)
        result.put("allow_fallback_to_full", config.allowFallbackToFull)

        return result
    }

    /**
     * Check if incremental download should be used
     *
     * Decision logic (two-tier check):
     * 1. Check OkDownload for an existing download record of the full file
     * 2. Check whether the incremental retry count reached its limit
     *
     * @param fileInfo File information
     * @return true = use incremental download, false = use full download
     */
    fun shouldUseIncrementalDownload(fileInfo: OkDownloadFileInfo): Boolean {
        val progressFilePath = "${fileInfo.fileDownloadFullPath}.patch.progress"

        // Check 1: OkDownload download record
        if (hasFullDownloadRecord(fileInfo)) {
            logI("Found existing full download record in OkDownload, continue with full download mode")
            return false
        }

        // Check 2: Retry limit
        val retryCount = IncrementalProgressManager.getRetryCount(progressFilePath)
        // DEFAULT_DIFF_ERROR_LIMIT (3) applies only when there is no incremental config at all.
        val retryLimit = fileInfo.incrementalConfig?.diffErrorLimit ?: DEFAULT_DIFF_ERROR_LIMIT
        // With limit 3, counts 0, 1 and 2 still allow incremental and count 3 falls back. A limit
        // of 0 or less always forces full download.
        if (retryCount >= retryLimit) {
            logI("Incremental retry count ($retryCount) reached limit ($retryLimit), fallback to full download")
            return false
        }

        return true
    }

    /**
     * Check if OkDownload has any download record for this file
     *
     * Any status != UNKNOWN means a previous download record exists, so full download should be used
     *
     * @param fileInfo File information
     * @return true if OkDownload has any download record, false otherwise
     */
    private fun hasFullDownloadRecord(fileInfo: OkDownloadFileInfo): Boolean {
        return try {
            val fileUrl = fileInfo.fileUrl ?: return false

            // Create a temporary DownloadTask to query OkDownload status
            val tempTask = DownloadTask.Builder(fileUrl, File(fileInfo.fileDownloadFullPath)).build()
            val status = StatusUtil.getStatus(tempTask)

            // Any status != UNKNOWN means we have a previous download record
            val hasRecord = status != StatusUtil.Status.UNKNOWN

            if (hasRecord) {
                logI("OkDownload status: $status (has download record)")
            }

            hasRecord
        } catch (e: Exception) {
            // If query fails, assume no record
            logW("Failed to check OkDownload status: ${e.message}")
            // A failed query counts as no record, which leaves incremental download allowed.
            false
        }
    }

    /**
     * Verify final APK correctness
     *
     * @param tempOutputPath Temporary output file path
     * @param expectedMd5 Expected MD5
     * @return true if verification passed, false if no expected MD5 was given
     * @throws IncrementalDownloadException if verification failed
     */
    fun verifyFinalApk(tempOutputPath: String, expectedMd5: String): Boolean {
        logI("Verifying final APK MD5")

        // Empty expected MD5 returns false without throwing, so callers must treat false as "not
        // verified" rather than "mismatch".
        if (TextUtils.isEmpty(expectedMd5)) {
            // No expected MD5 to verify against
            return false
        }

        if (!verifyFileMd5(tempOutputPath, expectedMd5)) {
            throw IncrementalDownloadException(
                errorType = "FINAL_APK_MD5_VERIFICATION_FAILED",
                message = "Final APK MD5 verification failed, expected: $expectedMd5"
            )
        }

        logI("Final APK MD5 verified")
        return true
    }

    /**
     * Verify patch file existence and non-empty content
     *
     * @param patchFilePath Patch file path
     * @return true if file exists and has content
     */
    fun verifyPatchFileExists(patchFilePath: String): Boolean {
        val file = File(patchFilePath)
        // A zero-length file is treated the same as a missing one.
        val result = file.exists() && file.length() > 0

        if (result) {
            logI("Patch file verified (size=${file.length()} bytes)")
        } else {
            logW("Patch file missing or empty (exists=${file.exists()}, size=${if (file.exists()) file.length() else 0})")
        }

        return result
    }

    /**
     * Verify patch file MD5
     *
     * @param patchFilePath Patch file path
     * @param expectedMd5 Expected MD5
     * @return Pair<Boolean, Long> Verification result and elapsed time (ms)
     * @throws IncrementalDownloadException if verification failed
     */
    fun verifyPatchMd5(patchFilePath: String, expectedMd5: String): Pair<Boolean, Long> {
        logI("Verifying patch MD5")

        val startTime = System.currentTimeMillis()
        val result = verifyFileMd5(patchFilePath, expectedMd5)
        val elapsed = System.currentTimeMillis() - startTime

        // A mismatch throws, so the returned Boolean is always true. Only the elapsed time carries
        // information.
        if (!result) {
            throw IncrementalDownloadException(
                errorType = "PATCH_MD5_VERIFICATION_FAILED",
                message = "Patch MD5 verification failed"
            )
        }

        logI("Patch MD5 verified in ${elapsed}ms")
        return Pair(true, elapsed)
    }

    /**
     * Verify source APK MD5
     *
     * Supports two incremental types:
     * - NORMAL: Verify regular APK MD5
     * - UNSIGN_APK: Verify unsign version MD5
     *
     * @param config Incremental configuration
     * @return Pair<Boolean, Long> Verification result and elapsed time (ms)
     * @throws IncrementalDownloadException if source APK verification failed
     */
    suspend fun verifySourceApk(config: IncrementalConfig): Pair<Boolean, Long> {
        logI("Verifying source APK MD5")
        val startTime = System.currentTimeMillis()

        val sourceFile = File(config.sourceApkPath)
        // The when is exhaustive over IncrementalType. A new type needs its own branch here or
        // this will not compile.
        val actualMd5: String = when (config.incrementalType) {
            IncrementalType.UNSIGN_APK -> {
                // Unsign mode: Calculate unsign content MD5 in memory
                logI("  Mode: UNSIGN_APK - calculating unsign MD5 in memory")
                // UNSIGN_APK compares against the MD5 of the unsigned content, so sourceApkMd5
                // must be produced the same way on the server side.
                UnsignApkExtractor.calculateUnsignMd5(sourceFile)
            }

            IncrementalType.NORMAL -> {
                // Normal mode: Directly calculate APK file MD5
                logI("  Mode: NORMAL - calculating APK MD5")
                calculateMd5(sourceFile)
            }
        }

        // Compare MD5 (case-insensitive)
        val isValid = actualMd5.equals(config.sourceApkMd5, ignoreCase = true)
        // Elapsed covers both hashing and comparison, measured from before the source file is
        // read.
        val elapsed = System.currentTimeMillis() - startTime

        if (!isValid) {
            logE("Source MD5 mismatch: expected=${config.sourceApkMd5}, actual=$actualMd5")
            throw IncrementalDownloadException(
                errorType = "SOURCE_APK_VERIFICATION_FAILED",
                message = "Source APK verification failed"
            )
        }

        logI("Source MD5 verified in ${elapsed}ms: $actualMd5")
        return Pair(true, elapsed)
    }

    /**
     * Verify file MD5
     */
    private fun verifyFileMd5(filePath: String, expectedMd5: String?): Boolean {
        // Null counts as a pass. This differs from verifyFinalApk, which returns false for an
        // empty value before reaching here.
        if (expectedMd5 == null) {
            logW("Expected MD5 is null, skip verification")
            return true
        }

        val file = File(filePath)
        // A missing file fails verification instead of letting calculateMd5 run on it.
        if (!file.exists()) {
            logE("File not found for MD5 verification: $filePath")
            return false
        }

        val actualMd5 = calculateMd5(file)
        return if (actualMd5.equals(expectedMd5, ignoreCase = true)) {
            logI("MD5 verified: $actualMd5")
            true
        } else {
            logE("MD5 mismatch for $filePath: expected=$expectedMd5, actual=$actualMd5")
            false
        }
    }

    private fun calculateMd5(file: File): String {
        // Use Md5CacheUtil to calculate and cache MD5
        return Md5CacheUtil.calculateMd5WithCache(file)
    }

    // ========== Logging helpers ==========

    private fun logI(message: String) = LogHelper.t(TAG, message)
    private fun logW(message: String) = LogHelper.T(TAG, message)
    private fun logE(message: String) = LogHelper.k(TAG, message)
}
