package com.netease.cbgbase.filesynchronizer

import com.netease.cbgbase.common.LogHelper
import java.io.File
import org.json.JSONObject

/**
 * Incremental download progress manager.
 *
 * Manages incremental download progress files.
 * Tracks progress, status, and retry counts during incremental downloads.
 *
 * File naming convention:
 * - Download progress file: {apk_path}.patch.progress
 * - Full download progress file: {apk_path}.full.progress
 * - Completion marker: {apk_file_path}.incremental_completed
 */
object IncrementalProgressManager {

    private const val TAG = "IncrementalProgressMgr"
    // File suffix constants
    private const val FULL_PROGRESS_SUFFIX = ".full.progress"
    /**
     * The patch progress file is the APK path plus this suffix, e.g. "app.apk" gives
     * "app.apk.patch.progress".
     */
    private const val PROGRESS_SUFFIX = ".patch.progress"

    /**
     * Load progress information.
     *
     * @param progressFilePath Path to the progress file
     * @return Progress information JSONObject
     */
    fun load(progressFilePath: String): JSONObject {
        return ProgressStorage.load(progressFilePath)
    }

    /**
     * Save progress information.
     *
     * @param progressFilePath Path to the progress file
     * @param progressInfo JSONObject containing progress information
     */
    fun save(progressFilePath: String, progressInfo: JSONObject) {
        ProgressStorage.save(progressFilePath, progressInfo)
    }

    /**
     * Update progress information (read-modify-write).
     *
     * @param progressFilePath Path to the progress file
     * @param updates Update logic
     */
    fun update(progressFilePath: String, updates: (JSONObject) -> Unit) {
        ProgressStorage.update(progressFilePath, updates)
    }

    /**
     * Initialize progress information.
     *
     * Creates basic progress fields including:
     * - Start time
     * - APK URL and path
     * - Download type (incremental)
     * - Current phase (initializing)
     *
     * @param apkFilePath Path to the final APK file
     * @param apkUrl URL of the full APK
     */
    fun initializeProgress(apkFilePath: String, apkUrl: String) {
        // Every per-APK call must derive this path the same way so that they all share one file.
        val progressFilePath = "$apkFilePath$PROGRESS_SUFFIX"
        update(progressFilePath) { progressInfo ->
            if (!progressInfo.has("start_time")) {
                progressInfo.put("start_time", System.currentTimeMillis())
            }
            progressInfo.put("apk_url", apkUrl)
            progressInfo.put("apk_path", apkFilePath)
            progressInfo.put("download_type", "incremental")
            progressInfo.put("current_phase", "initializing")
            progressInfo.put("timestamp", System.currentTimeMillis())
        }
    }

    /**
     * Mark patch download as started.
     *
     * Sets state for the patch download phase, including patch URL, MD5,
     * and task ID, and initializes accumulated download time fields.
     *
     * @param progressFilePath Path to the progress file
     * @param patchUrl Patch file URL
     * @param patchPath Patch file local path
     * @param patchMd5 Patch file MD5
     * @param taskId Patch download task ID
     */
    fun markPatchDownloadStarted(
        progressFilePath: String,
        patchUrl: String,
        patchPath: String,
        patchMd5: String,
        taskId: Int
    ) {
        update(progressFilePath) { progressInfo ->
            val sessionStartTime = System.currentTimeMillis()
            progressInfo.put("patch_download_finished", false)
            progressInfo.put("patch_progress", 0)
            progressInfo.put("patch_url", patchUrl)
            progressInfo.put("patch_path", patchPath)
            progressInfo.put("patch_md5", patchMd5)
            progressInfo.put("patch_task_id", taskId)
            // A new patch download clears any earlier cancellation, so isCanceledByUser reports
            // false until markCanceledByUser is called again.
            progressInfo.put("canceled_by_user", false)  // Reset cancel flag
            progressInfo.put("download_type", "incremental")
            progressInfo.put("current_phase", "downloading_patch")
            progressInfo.put("patch_download_progress", 0)

            // Ensure start_time is set
            if (!progressInfo.has("start_time")) {
                progressInfo.put("start_time", sessionStartTime)
            }

            // Initialize accumulated time fields
            val lastAccumulatedTime = progressInfo.optLong("accumulated_download_time_ms", 0L)
            progressInfo.put("last_accumulated_download_time_ms", lastAccumulatedTime)
            // The value is already copied into the snapshot above. This only ensures the total key
            // exists on a fresh file.
            if (!progressInfo.has("accumulated_download_time_ms")) {
                progressInfo.put("accumulated_download_time_ms", 0L)
            }

            progressInfo.put("current_session_start_time", sessionStartTime)
            progressInfo.put("timestamp", sessionStartTime)
        }
    }

    /**
     * Update patch download progress.
     *
     * Updates the patch download percentage and accumulates download time.
     *
     * @param progressFilePath Path to the progress file
     * @param progress Download percentage (0-100)
     */
    fun updatePatchProgress(progressFilePath: String, progress: Int) {
        update(progressFilePath) { progressInfo ->
            val currentSessionStart = progressInfo.optLong("current_session_start_time", System.currentTimeMillis())
            val lastAccumulatedTime = progressInfo.optLong("last_accumulated_download_time_ms", 0L)
            // Elapsed time is the snapshot from earlier sessions plus this session's wall time,
            // and it overwrites the stored total rather than adding to it, so repeated progress
            // calls never double count. For example, 30000 ms from earlier sessions with a session
            // that started 5000 ms ago stores 35000.
            val newAccumulatedTime = lastAccumulatedTime + (System.currentTimeMillis() - currentSessionStart)

            progressInfo.put("patch_progress", progress)
            progressInfo.put("patch_download_progress", progress)
            progressInfo.put("accumulated_download_time_ms", newAccumulatedTime)
            progressInfo.put("timestamp", System.currentTimeMillis())
        }
    }

    /**
     * Mark patch download as completed.
     *
     * @param progressFilePath Path to the progress file
     */
    fun markPatchDownloadCompleted(progressFilePath: String) {
        update(progressFilePath) { progressInfo ->
            progressInfo.put("patch_download_finished", true)
            progressInfo.put("patch_progress", 100)
            progressInfo.put("current_phase", "patch_completed")
            progressInfo.put("timestamp", System.currentTimeMillis())
        }
    }

    /**
     * Mark the merge phase as started.
     *
     * @param progressFilePath Path to the progress file
     */
    fun markMergePhaseStarted(progressFilePath: String) {
        update(progressFilePath) { progressInfo ->
            progressInfo.put("current_phase", "merging")
            progressInfo.put("merge_progress", 0)
        }
    }

    /**
     * Update merge progress.
     *
     * @param progressFilePath Path to the progress file
     * @param progress Merge percentage (0-100)
     */
    fun updateMergeProgress(progressFilePath: String, progress: Int) {
        update(progressFilePath) { progressInfo ->
            progressInfo.put("merge_progress", progress)
        }
    }

    /**
     * Create a completion marker file.
     *
     * Records completion time, file size, and file name of the target file.
     *
     * @param targetFilePath Path to the final file
     */
    fun createCompletionMarker(targetFilePath: String) {
        try {
            val apkFile = File(targetFilePath)
            // The marker sits beside the target file, e.g. "app.apk" gives
            // "app.apk.incremental_completed".
            val markerFile = File("$targetFilePath.incremental_completed")

            val markerJson = JSONObject().apply {
                put("completed_time", System.currentTimeMillis())
                // A missing target file records a size of 0 rather than failing.
                put("file_size", apkFile.length())
                put("file_name", apkFile.name)
            }
            // writeText replaces any existing marker, so the completion time reflects the latest
            // call.
            markerFile.writeText(markerJson.toString())

            LogHelper.t(TAG, "Completion marker created: ${markerFile.absolutePath}")
        } catch (e: Exception) {
            LogHelper.T(TAG, "Failed to create completion marker: ${e.message}")
        }
    }

    /**
     * Mark as completed and update progress file.
     *
     * Updates the download type, completed status, and completion time in the
     * progress file.
     *
     * @param progressFilePath Path to the progress file
     * @param targetFilePath Path to the final file
     * @param targetFile Final file object
     */
    fun markAsCompleted(
        progressFilePath: String,
        targetFilePath: String,
        targetFile: File
    ) {
        // Failures are logged and swallowed, so callers cannot tell whether the progress file was
        // updated.
        try {
            update(progressFilePath) { progressInfo ->
                val currentSessionStart = progressInfo.optLong("current_session_start_time", System.currentTimeMillis())
                val lastAccumulatedTime = progressInfo.optLong("last_accumulated_download_time_ms", 0L)
                val totalAccumulatedTime = lastAccumulatedTime + (System.currentTimeMillis() - currentSessionStart)

                progressInfo.put("download_type", "incremental")
                progressInfo.put("completed", true)
                progressInfo.put("percent", 100)
                progressInfo.put("current_phase", "completed")
                progressInfo.put("completed_time", System.currentTimeMillis())
                progressInfo.put("accumulated_download_time_ms", totalAccumulatedTime)
                // Both byte counts are set to the final file's length. File.length() returns 0 if
                // the file does not exist.
                progressInfo.put("total_bytes", targetFile.length())
                progressInfo.put("downloaded_bytes", targetFile.length())
            }
            LogHelper.t(TAG, "Progress file marked as completed: $progressFilePath")
            // This reloads the file so the logged time is the value actually stored.
            LogHelper.t(TAG, "  Total download time: ${load(progressFilePath).optLong("accumulated_download_time_ms", 0L)}ms")
        } catch (e: Exception) {
            LogHelper.T(TAG, "Failed to mark progress as completed: ${e.message}")
        }
    }

    /**
     * Mark the incremental download of an APK as completed.
     *
     * Updates the APK's progress file and writes the completion marker file.
     *
     * @param apkFilePath Path to the final APK file
     * @param targetFile Final file object
     */
    fun markCompleted(apkFilePath: String, targetFile: File) {
        // Unlike markAsCompleted, this is not wrapped in try. If the update throws, the exception
        // propagates and no completion marker is written.
        update("$apkFilePath$PROGRESS_SUFFIX") { progressInfo ->
            val currentSessionStart = progressInfo.optLong("current_session_start_time", System.currentTimeMillis())
            val lastAccumulatedTime = progressInfo.optLong("last_accumulated_download_time_ms", 0L)
            val totalAccumulatedTime = lastAccumulatedTime + (System.currentTimeMillis() - currentSessionStart)

            progressInfo.put("download_type", "incremental")
            progressInfo.put("completed", true)
            progressInfo.put("percent", 100)
            progressInfo.put("current_phase", "completed")
            progressInfo.put("completed_time", System.currentTimeMillis())
            progressInfo.put("accumulated_download_time_ms", totalAccumulatedTime)
            progressInfo.put("total_bytes", targetFile.length())
            progressInfo.put("downloaded_bytes", targetFile.length())
        }
        // The marker is written only after the progress file has been marked completed. Its own
        // write failures are logged, not thrown.
        createCompletedMarker(apkFilePath, targetFile)
    }

    /**
     * Update incremental retry count.
     *
     * @param progressFilePath Path to the progress file
     */
    fun incrementRetryCount(progressFilePath: String) {
        // This is a separate load and save rather than update. A missing count starts at 0, so the
        // first call stores 1.
        val progressInfo = load(progressFilePath)
        val retryCount = progressInfo.optInt("incremental_retry_count", 0)
        progressInfo.put("incremental_retry_count", retryCount + 1)
        progressInfo.put("last_retry_time", System.currentTimeMillis())
        save(progressFilePath, progressInfo)

        LogHelper.t(TAG, "Incremental retry count increased to ${retryCount + 1}")
    }

    /**
     * Get incremental retry count.
     *
     * @param progressFilePath Path to the progress file
     * @return Retry count
     */
    fun getRetryCount(progressFilePath: String): Int {
        val progressInfo = load(progressFilePath)
        return progressInfo.optInt("incremental_retry_count", 0)
    }

    /**
     * Check whether download has been canceled by user.
     *
     * @param progressFilePath Path to the progress file
     * @return true if the user canceled the download
     */
    fun isCanceledByUser(progressFilePath: String): Boolean {
        val progressInfo = load(progressFilePath)
        return progressInfo.optBoolean("canceled_by_user", false)
    }

    /**
     * Mark download as canceled by user.
     *
     * @param progressFilePath Path to the progress file
     */
    fun markCanceledByUser(progressFilePath: String) {
        update(progressFilePath) { progressInfo ->
            progressInfo.put("canceled_by_user", true)
            progressInfo.put("cancel_time", System.currentTimeMillis())
        }
    }

    /**
     * Record download errors.
     *
     * @param progressFilePath Path to the progress file
     * @param error Exception that occurred
     */
    fun recordDownloadError(progressFilePath: String, error: Throwable) {
        update(progressFilePath) { progressInfo ->
            progressInfo.put("patch_download_finished", false)
            progressInfo.put("last_error_message", LogHelper.p(error))
            progressInfo.put("last_error_time", System.currentTimeMillis())
            progressInfo.put("timestamp", System.currentTimeMillis())
        }
    }

    /**
     * Record performance monitoring metrics.
     *
     * @param progressFilePath Path to the progress file
     * @param md5Time MD5 calculation time in milliseconds
     * @param mergeTime Merge time in milliseconds
     */
    fun recordPerformanceMetrics(
        progressFilePath: String,
        md5Time: Long? = null,
        mergeTime: Long? = null
    ) {
        update(progressFilePath) { progressInfo ->
            md5Time?.let {
                progressInfo.put("md5_calculation_time_ms", it)
            }
            mergeTime?.let {
                progressInfo.put("merge_time_ms", it)
            }
        }
    }

    /**
     * Calculate download progress percentage.
     *
     * @param apkFilePath APK file path
     * @return Progress percentage (0-100), -1 if progress file does not exist or cannot be read
     */
    fun calculateProgress(apkFilePath: String): Int {
        val progressFilePath = "$apkFilePath$PROGRESS_SUFFIX"
        val progressFile = File(progressFilePath)
        // -1 means no progress file, which is distinct from 0 meaning an early or unknown phase.
        if (!progressFile.exists()) {
            return -1
        }

        return try {
            // The file is read and parsed here directly instead of through ProgressStorage. Any
            // read or parse failure reports -1, the same as a missing file.
            val progressObj = JSONObject(progressFile.readText())
            val currentPhase = progressObj.optString("current_phase", "")

            // The patch phase maps onto 0–80 and the merge phase onto 80–100. Patch 50% gives 40,
            // and merge 50% gives 80 + 10 = 90. Every other phase, including "completed", reports
            // 0.
            val progress = when (currentPhase) {
                "downloading_patch" -> {
                    val patchProgress = progressObj.optInt("patch_download_progress", 0)
                    (patchProgress * 0.8).toInt()
                }
                "merging" -> {
                    val mergeProgress = progressObj.optInt("merge_progress", 0)
                    80 + (mergeProgress * 0.2).toInt()
                }
                else -> 0
            }
            // This clamps out-of-range stored values. A patch progress of 150 gives 120, which
            // becomes 100, and a negative merge progress below -400 would drop under 0.
            progress.coerceIn(0, 100)
        } catch (e: Exception) {
            FileSynchronizer.logImpl?.w(TAG, "Failed to read incremental progress: ${e.message}")
            -1
        }
    }

    /**
     * Check incremental download resume status.
     *
     * Checks whether an incremental download can be resumed based on progress
     * file and patch file. Conditions: patch download completed and patch file exists and is not empty.
     *
     * @param progressFilePath Incremental download progress file path
     * @param patchFilePath Patch file path
     * @return true if download can be resumed
     */
    fun checkResumeStatus(
        progressFilePath: String,
        patchFilePath: String
    ): Boolean {
        return try {
            val progressObj = load(progressFilePath)
            val patchDownloaded = progressObj.optBoolean("patch_download_finished", false)
            val patchFile = File(patchFilePath)
            // All three conditions must hold. A finished flag with a missing or zero-length patch
            // file is not resumable, and any exception also yields false.
            patchDownloaded && patchFile.exists() && patchFile.length() > 0L
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Write the completion marker file for the given target file.
     */
    private fun createCompletedMarker(targetFilePath: String, targetFile: File) {
        try {
            val markerFile = File("$targetFilePath.incremental_completed")

            val markerJson = JSONObject().apply {
                put("completed_time", System.currentTimeMillis())
                put("file_size", targetFile.length())
                put("file_name", targetFile.name)
            }
            markerFile.writeText(markerJson.toString())

            logI("Marked incremental download as completed: ${markerFile.absolutePath}")
        } catch (e: Exception) {
            logW("Failed to mark incremental completed: ${e.message}")
        }
    }

    private fun logI(message: String) {
        LogHelper.t(TAG, message)
    }

    private fun logW(message: String) {
        LogHelper.T(TAG, message)
    }
}
