/*
 * Wraps another download adapter and, when an OkDownloadFileInfo carries an IncrementalConfig,
 * rebuilds the target file from a diff patch instead of fetching it whole. downloadFile first
 * decides whether the patch route is allowed. Files that are not OkDownloadFileInfo, have no
 * config, already have an OkDownload record, or have reached the retry limit go to the delegate.
 * Otherwise downloadIncrementally either resumes at the merge step or runs executeDownloadProcess
 * (verify the source, download the patch, and for UNSIGN_APK extract in parallel).
 * completeMergeAndVerify then merges into a .tmp file, verifies it and moves it into place. State
 * shared across attempts lives in progress JSON files named after the target path, plus two
 * volatile progress counters that are reset at the start of each attempt.
 */
package com.netease.cbgbase.filesynchronizer

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.fileinterface.IDownloadAdapter
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.filesynchronizer.model.IncrementalConfig
import com.netease.cbgbase.filesynchronizer.model.IncrementalType
import com.netease.cbgbase.filesynchronizer.model.OkDownloadFileInfo
import com.netease.cbgbase.filesynchronizer.model.UserPausedException
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * 增量下载拦截器
 * Incremental Download Interceptor
 *
 * 作为装饰器包装下载适配器,实现增量下载逻辑
 * - 下载前: 检测条件
 * - 下载中: 执行增量下载流程
 * - 下载后: 文件合并、验证
 */
class IncrementalDownloadInterceptor(
    private val delegate: IDownloadAdapter
):
    IDownloadAdapter {

    /**
     * 取消当前下载任务
     */
    override fun cancelTask(fileInfo: FileInfo) {
        // Cancellation goes to IncrementalDownloadCanceller keyed by the file info, not to the
        // wrapped delegate.
        IncrementalDownloadCanceller.cancelDownloadTask(fileInfo)
    }

    /**
     * The two static helpers only forward to IncrementalProgressManager and
     * IncrementalDownloadValidator, so they can be called without an interceptor instance.
     */
    companion object {
        private const val TAG = "IncrementalInterceptor"

        // 临时文件后缀
        private const val TEMP_SUFFIX = ".tmp"
        /**
         * This file holds the resume state for the patch stage: start_time,
         * patch_download_finished and incremental_retry_count.
         */
        private const val PROGRESS_SUFFIX = ".patch.progress"

        // 差异包失败阈值(默认值,实际使用时从 IncrementalConfig 获取)
        private const val DEFAULT_DIFF_ERROR_LIMIT = 3

        /**
         * 计算增量下载进度
         */
        @JvmStatic
        fun calculateIncrementalProgress(apkFilePath: String): Int {
            return IncrementalProgressManager.calculateProgress(apkFilePath)
        }

        /**
         * 检查下载策略和增量下载配置
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun checkIncrementalDownloadStrategy(fileInfo: OkDownloadFileInfo): JSONObject? {
            return IncrementalDownloadValidator.checkDownloadStrategy(fileInfo)
        }
    }

    /**
     * Holds the last percentage reported during patch download; volatile so that writes made on
     * the IO dispatcher are visible to other threads.
     */
    @Volatile
    private var currentDownloadProgress = 0

    /**
     * Set from downloadPatch's onSaveProgress callback each time a progress value is persisted;
     * reset to 0 together with currentDownloadProgress.
     */
    @Volatile
    private var lastSavedProgress = 0

    /**
     * 进度持久化管理器
     */
    private val progressStorage = ProgressStorage

    /**
     * 下载文件(增量下载或全量下载)
     */
    override suspend fun downloadFile(
        info: FileInfo,
        onProgress: (Int) -> Unit
    ): Boolean {
        // 1. 检查 FileInfo 是否为 OkDownloadFileInfo 类型
        if (info !is OkDownloadFileInfo) {
            // Plain FileInfo types pass straight through with their own callback, so no
            // incremental bookkeeping happens for them.
            return delegate.downloadFile(info, onProgress)
        }

        // 2. 检查是否有 IncrementalConfig
        val incrementalConfig = info.incrementalConfig
        // A null config here also covers later calls on an info whose config was cleared by an
        // earlier fallback or failure.
        if (incrementalConfig == null) {
            LogHelper.h(TAG, "No incremental config, use full download")
            return delegate.downloadFile(info, onProgress)
        }

        // 3. 检查是否满足增量下载条件
        // 如果 shouldUseIncrementalDownload 返回 false，应该切换到全量下载
        if (!shouldUseIncrementalDownload(info)) {
            LogHelper.t(TAG, "Conditions not met for incremental download, use full download")
            // 清空增量配置，切换到全量下载
            info.incrementalConfig = null
            return delegate.downloadFile(info, onProgress)
        }

        LogHelper.t(TAG, "Start incremental download check")
        LogHelper.h(TAG, "  sourceApkPath: ${incrementalConfig.sourceApkPath}")
        LogHelper.h(TAG, "  sourceApkMd5: ${incrementalConfig.sourceApkMd5}")
        LogHelper.h(TAG, "  diffUrl: ${incrementalConfig.diffUrl}")
        LogHelper.h(TAG, "  diffMd5: ${incrementalConfig.diffMd5}")

        // The catch order matters: pause and coroutine cancellation must be handled before the
        // generic Exception branch, or they would be counted as incremental failures.
        return try {
            // 在进度文件中记录增量下载开始时间（仅首次下载时记录，不会覆盖已存在的 start_time）
            val progressFilePath = info.fileDownloadFullPath + PROGRESS_SUFFIX
            // start_time is written only when missing, so a resumed attempt keeps the time of the
            // first one.
            updateProgress(progressFilePath) { data ->
                if (!data.has("start_time")) {
                    data.put("start_time", System.currentTimeMillis())
                }
            }
            // 4. 执行增量下载流程
            downloadIncrementally(info, incrementalConfig, onProgress)
        } catch (e: UserPausedException) {
            // 用户主动暂停，不重置增量配置
            LogHelper.t(TAG, "User paused incremental download (preserving config for resume)")
            // Returning false without touching the retry count or the config lets a later call
            // resume from the saved patch state.
            false
        } catch (e: CancellationException) {
            // Rethrowing keeps structured cancellation working, and keeps a cancel from increasing
            // the retry count or clearing the config.
            throw e
        } catch (e: Exception) {
            LogHelper.k(TAG, "Incremental download failed: ${e.message}:${LogHelper.p(e)}")
            // The persisted count is what shouldUseIncrementalDownload compares against
            // diffErrorLimit on the next attempt, even for a fresh FileInfo object.
            incrementIncrementalRetryCount(info)
            // 5. 增量下载失败：清除增量配置
            info.incrementalConfig = null
            // 向 RN 层报告失败
            LogHelper.t(TAG, "Incremental download failed, report failure to RN layer (no fallback)")
            false
        }
    }

    /**
     * 执行增量下载流程
     */
    private suspend fun downloadIncrementally(
        fileInfo: OkDownloadFileInfo,
        config: IncrementalConfig,
        onProgress: (Int) -> Unit
    ): Boolean {
        // 准备路径
        val patchPath = IncrementalFileMerger.generatePatchFilePath(fileInfo.fileDownloadFullPath, config.diffMd5)
        // For a target /d/a.apk this gives /d/a.apk.tmp for merge output, /d/a.apk.patch.progress
        // for patch resume state and /d/a.apk.full.progress for the download-type record.
        val tmpPath = fileInfo.fileDownloadFullPath + TEMP_SUFFIX
        val progressFilePath = fileInfo.fileDownloadFullPath + PROGRESS_SUFFIX
        val fullDownloadProgressPath = fileInfo.fileDownloadFullPath + ".full.progress"
        try {
            // 0. 重置进度信息
            currentDownloadProgress = 0
            // Resets both counters so values from an earlier attempt on this interceptor do not
            // leak into this one.
            lastSavedProgress = 0

            // 0.1 立即保存下载类型到进度文件
            updateProgress(fullDownloadProgressPath) { data ->
                data.put("download_type", "incremental")
                if (!data.has("start_time")) {
                    data.put("start_time", System.currentTimeMillis())
                }
                data.put("file_url", fileInfo.fileUrl ?: "")
                data.put("file_path", fileInfo.fileDownloadFullPath)
                data.put("timestamp", System.currentTimeMillis())
            }

            // 1. 检查下载进度
            val progressInfo = loadProgressInfo(progressFilePath)
            var extractTask: Deferred<String>? = null

            // 恢复累积下载时间（如果有的话）
            val restoredTime = progressInfo.optLong("accumulated_download_time_ms", 0L)
            if (restoredTime > 0) {
                LogHelper.t(TAG, "Resumed accumulated download time: ${restoredTime}ms")
            }

            // 检查是否有之前的下载进度（补丁下载阶段）
            if (progressInfo.length() > 0) {
                // patch_progress defaults to 0 when the key is absent, so the log still prints for
                // files that hold only start_time or retry data.
                LogHelper.t(TAG, "Found previous download progress: ${progressInfo.optInt("patch_progress", 0)}%")

                // 如果补丁已完成下载，跳过补丁下载步骤直接进入合并
                if (progressInfo.optBoolean("patch_download_finished", false)) {
                    val patchFile = File(patchPath)
                    // 只检查文件存在性和非空，不验证MD5
                    if (patchFile.exists() && patchFile.length() > 0) {
                        LogHelper.t(TAG, "Patch file verified, skip to merge step (size=${patchFile.length()} bytes)")
                        // 直接跳到合并步骤
                        currentDownloadProgress = 80
                        onProgress(80)
                        if (config.incrementalType == IncrementalType.UNSIGN_APK) {
                            // Extraction is not repeated across restarts, so for UNSIGN_APK it
                            // must be started again before the merge can await it.
                            extractTask = withContext(Dispatchers.IO) {
                                IncrementalFileMerger.startParallelExtraction(config, fileInfo)
                            }
                        }
                        // 复用 completeMergeAndVerify 方法
                        return completeMergeAndVerify(
                            fileInfo, config, patchPath, tmpPath, progressFilePath,
                            extractTask, onProgress
                        )
                    } else {
                        // 文件不存在或无效，重置标记并重新下载
                        LogHelper.T(TAG, "Patch file missing or empty, restart download (exists=${patchFile.exists()}, size=${if (patchFile.exists()) patchFile.length() else 0L})")
                        // Resetting the flag makes sure a later restart does not keep trying to
                        // skip to the merge; control then falls through to a full patch download.
                        updateProgress(progressFilePath) { data ->
                            data.put("patch_download_finished", false)
                        }
                    }
                }
            }

            // 3. 执行下载阶段（并行下载 + 提取）
            extractTask = executeDownloadProcess(fileInfo, config, patchPath, progressFilePath, onProgress)

            // 4. 执行合并和验证阶段（复用通用方法）
            return completeMergeAndVerify(
                fileInfo, config, patchPath, tmpPath, progressFilePath,
                extractTask, onProgress
            )

        } catch (e: Exception) {
            LogHelper.k(TAG, "Download failed: ${e.message}:${LogHelper.p(e)}")
            // Rethrown unchanged so downloadFile can tell a UserPausedException from a real
            // failure.
            throw e
        }
    }

    /**
     * 断点续传下载差异包
     */
    private suspend fun downloadPatchWithResume(
        url: String,
        savePath: String,
        expectedMd5: String,
        progressFilePath: String,
        onProgress: (Int) -> Unit
    ): Boolean = IncrementalFileMerger.downloadPatch(
        delegate = delegate,
        patchUrl = url,
        patchPath = savePath,
        patchMd5 = expectedMd5,
        progressFilePath = progressFilePath,
        onProgressUpdate = { progress ->
            currentDownloadProgress = progress
            onProgress(progress)
        },
        onSaveProgress = { progress ->
            lastSavedProgress = progress
        }
    )

    /**
     * 增加增量重试次数
     */
    private fun incrementIncrementalRetryCount(fileInfo: OkDownloadFileInfo) {
        // Failures while updating the count are only logged, so the caller still returns false
        // without raising a second error.
        try {
            val progressFilePath = fileInfo.fileDownloadFullPath + PROGRESS_SUFFIX
            val progressInfo = loadProgressInfo(progressFilePath)
            val currentCount = progressInfo.optInt("incremental_retry_count", 0)
            // For example, a count of 2 becomes 3; with the default limit of 3, the next
            // shouldUseIncrementalDownload returns false.
            val newCount = currentCount + 1
            progressInfo.put("incremental_retry_count", newCount)
            progressInfo.put("last_retry_time", System.currentTimeMillis())
            saveProgressInfo(progressFilePath, progressInfo)
            LogHelper.t(TAG, "Incremental retry count increased to $newCount")
        } catch (e: Exception) {
            LogHelper.T(TAG, "Failed to increment retry count: ${e.message}")
        }
    }

    /**
     * 检查是否应该使用增量下载
     */
    private fun shouldUseIncrementalDownload(fileInfo: OkDownloadFileInfo): Boolean {
        // 检查文件路径对应的增量信息
        val progressFilePath = fileInfo.fileDownloadFullPath + PROGRESS_SUFFIX

        // 检查 OkDownload 是否已有该文件的下载记录
        // 如果 OkDownload 有下载记录，继续全量下载，而不是切换到增量
        if (hasFullDownloadRecord(fileInfo)) {
            LogHelper.t(TAG, "Found existing full download record in OkDownload, continue with full download mode")
            return false
        }

        val progressInfo = loadProgressInfo(progressFilePath)
        val retryCount = progressInfo.optInt("incremental_retry_count", 0)

        // The default of 3 is used only when the config has no diffErrorLimit.
        val limit = fileInfo.incrementalConfig?.diffErrorLimit ?: DEFAULT_DIFF_ERROR_LIMIT
        // With limit 3, counts 0 to 2 allow the patch route and 3 or more fall back to full
        // download.
        if (retryCount >= limit) {
            LogHelper.t(TAG, "Incremental retry count ($retryCount) reached limit ($limit), fallback to full download")
            return false
        }

        return true
    }

    /**
     * 检查 OkDownload 是否已有该文件的下载记录
     *
     * - 非 UNKNOWN 状态: 有下载记录
     * - UNKNOWN: 无下载记录，可以使用增量下载
     */
    private fun hasFullDownloadRecord(fileInfo: OkDownloadFileInfo): Boolean {
        return try {
            // A null URL means no OkDownload task can match, so the patch route stays allowed.
            val url = fileInfo.fileUrl ?: return false
            val file = File(fileInfo.fileDownloadFullPath)

            // 创建 OkDownload 任务并查询状态
            val task = DownloadTask.Builder(url, file).build()
            // The task is built only to look up its status by URL and file; it is never enqueued.
            val status = StatusUtil.getStatus(task)

            // 非 UNKNOWN 状态表示 OkDownload 有该任务的下载记录
            val hasRecord = status != StatusUtil.Status.UNKNOWN

            if (hasRecord) {
                LogHelper.t(TAG, "OkDownload status: $status (has download record)")
            }

            hasRecord
        } catch (e: Exception) {
            LogHelper.T(TAG, "Failed to check OkDownload status: ${e.message}")
            // Query errors count as "no record", which leaves incremental download possible.
            false
        }
    }

    /**
     * 执行下载阶段（包含并行下载和提取）
     */
    private suspend fun executeDownloadProcess(
        fileInfo: OkDownloadFileInfo,
        config: IncrementalConfig,
        patchPath: String,
        progressFilePath: String,
        onProgress: (Int) -> Unit
    ): Deferred<String>? {
        // The whole stage runs on the IO dispatcher, including the source check, the patch
        // download and the task launch.
        return withContext(Dispatchers.IO) {
            // 步骤 1: 验证源 APK MD5
            LogHelper.t(TAG, "Step 1: Verify source APK MD5")
            // This runs before extraction starts and before any patch bytes are fetched, so if it
            // throws nothing has to be cancelled.
            IncrementalDownloadValidator.verifySourceApk(config)

            // 步骤 2: 并行执行（下载 diff + 提取 unsign APK）
            var extractTask: Deferred<String>? = null

            // 如果是 UNSIGN_APK 类型，提前启动异步提取（与下载并行）
            if (config.incrementalType == IncrementalType.UNSIGN_APK) {
                LogHelper.t(TAG, "Step 2a: Start parallel unsign APK extraction (async)")
                // The task is started before the patch download and left un-awaited, so extraction
                // and download overlap; completeMergeAndVerify awaits it later.
                extractTask = IncrementalFileMerger.startParallelExtraction(config, fileInfo)
                // 注意: 不在这里等待提取完成，让它与下载并行
            }

            // 步骤 2b: 下载差异包
            LogHelper.t(TAG, "Step 2b: Download diff patch (parallel with extraction if any)")
            val patchDownloaded = downloadPatchWithResume(
                config.diffUrl,
                patchPath,
                config.diffMd5,
                progressFilePath,
                { progress ->
                    val scaledProgress = (progress * 0.8).toInt() // 下载占总进度 80%
                    // The raw patch percentage is scaled into 0 to 80; for example, 50 becomes (50
                    // * 0.8).toInt() = 40 before it reaches the caller.
                    currentDownloadProgress = scaledProgress
                    onProgress(scaledProgress)
                }
            )

            // On failure the extraction task is cancelled first, so it does not keep running after
            // the attempt ends.
            if (!patchDownloaded) {
                // 取消提取任务
                extractTask?.cancel()

                // 检查用户是否主动暂停
                val isUserPaused = IncrementalProgressManager.isCanceledByUser(progressFilePath)
                // A user pause is read from the progress file, so it raises UserPausedException,
                // which keeps the config and does not count as a retry.
                if (isUserPaused) {
                    LogHelper.t(TAG, "Detected user pause, throwing UserPausedException")
                    throw UserPausedException()
                } else {
                    // Any other patch failure becomes an IncrementalDownloadException, which
                    // downloadFile counts as a retry.
                    throw IncrementalDownloadException(
                        "PATCH_DOWNLOAD_FAILED",
                        "Patch download failed"
                    )
                }
            }

            // 在进度 JSON 中记录补丁下载完成标记（用于重启后快速跳过）
            IncrementalProgressManager.markPatchDownloadCompleted(progressFilePath)
            // The patch_download_finished flag lets a restarted attempt skip straight to merging.
            LogHelper.t(TAG, "Marked patch as downloaded")

            // 返回提取任务（如果存在）供后续等待
            return@withContext extractTask
        }
    }

    /**
     * 完成合并和验证流程
     */
    private suspend fun completeMergeAndVerify(
        fileInfo: OkDownloadFileInfo,
        config: IncrementalConfig,
        patchPath: String,
        tmpPath: String,
        progressFilePath: String,
        extractTask: Deferred<String>?,
        onProgress: (Int) -> Unit
    ): Boolean {
        val sourcePath: String

        // extractTask is non-null only for UNSIGN_APK; in that case the extracted file, not
        // sourceApkPath, is the merge source.
        if (extractTask != null) {
            // 如果有并行提取任务，等待它完成
            LogHelper.t(TAG, "Waiting for unsign APK extraction to complete...")
            sourcePath = try {
                // Suspends until extraction finishes; an extraction error or cancellation is
                // raised here.
                val extractedPath = extractTask.await()
                LogHelper.t(TAG, "Extraction completed, using extracted file: $extractedPath")
                extractedPath
            } catch (e: Exception) {
                LogHelper.k(TAG, "Extraction failed while waiting: ${e.message}:${LogHelper.p(e)}")
                throw e
            }
        } else {
            // 否则使用源 APK
            sourcePath = config.sourceApkPath
        }

        // 1. 验证差异包并合并文件
        verifyAndMergeFiles(config, sourcePath, patchPath, tmpPath, progressFilePath, onProgress)

        // 2. 验证最终 APK(95-98%)
        finalizeMergedFile(fileInfo, tmpPath, progressFilePath, patchPath, onProgress)

        // 清理并行提取产生的临时文件
        if (extractTask != null) {
            // The extracted file is only merge input, so it is deleted once the final file is in
            // place; a failed delete is only logged.
            try {
                val extractedFile = File(sourcePath)
                extractedFile.delete()
                LogHelper.t(TAG, "Cleaned up extracted unsign APK: $sourcePath")
            } catch (e: Exception) {
                LogHelper.T(TAG, "Failed to cleanup extracted file: ${e.message}")
            }
        }

        // Every failure path in the merge and finalize steps throws rather than returning false,
        // so reaching here means success.
        return true
    }

    /**
     * 验证并合并文件
     *
     * 注意：progressFilePath 用于记录合并进度和性能指标
     */
    private suspend fun verifyAndMergeFiles(
        config: IncrementalConfig,
        sourcePath: String,
        patchPath: String,
        tmpPath: String,
        progressFilePath: String,
        onProgress: (Int) -> Unit
    ) {
        // 验证差异包 MD5（记录耗时）
        LogHelper.t(TAG, "Step 3: Verify diff patch MD5")
        // Progress is pinned at 80 whether the patch was just downloaded or the resume path
        // skipped the download.
        onProgress(80)
        // Only the duration is taken from the returned pair; it is stored as md5Time in the
        // progress file.
        val (_, md5Duration) = IncrementalDownloadValidator.verifyPatchMd5(
            patchPath,
            config.diffMd5
        )
        // 记录 MD5 计算耗时
        IncrementalProgressManager.recordPerformanceMetrics(
            progressFilePath,
            md5Time = md5Duration
        )

        // 合并文件（记录进度和耗时）
        LogHelper.t(TAG, "Step 4: Merge files")
        // The range from 85 to 95 is reserved for the merge, mapped from the merger's own 0 to 100
        // callback below.
        onProgress(85)

        // 标记合并阶段开始
        IncrementalProgressManager.markMergePhaseStarted(progressFilePath)

        // A merge progress of 37 maps to 85 + (3.7).toInt() = 88, and 100 maps to 95; the raw
        // value is also stored via updateMergeProgress.
        val (mergeSuccess, mergeDuration) = IncrementalFileMerger.mergeFiles(
            sourceFile = sourcePath,
            patchFile = patchPath,
            outputFile = tmpPath,
            progressFilePath = progressFilePath,
            onProgress = { progress ->
                onProgress(85 + (progress * 0.1).toInt())
                // 更新合并进度（0-100%）
                IncrementalProgressManager.updateMergeProgress(progressFilePath, progress)
            }
        )

        // 记录合并耗时
        LogHelper.t(TAG, "Files merged in ${mergeDuration}ms")
        IncrementalProgressManager.recordPerformanceMetrics(
            progressFilePath,
            mergeTime = mergeDuration
        )

        // Deleting the patch here means a later resume finds the file missing, clears
        // patch_download_finished, and downloads the patch again.
        if (!mergeSuccess) {
            cleanupFiles(patchPath, tmpPath)
            throw IncrementalDownloadException("FILE_MERGE_FAILED", "File merge failed")
        }
    }

    /**
     * 验证并移动最终文件
     */
    private fun finalizeMergedFile(
        fileInfo: OkDownloadFileInfo,
        mergedPath: String,
        progressFilePath: String,
        patchPath: String,
        onProgress: (Int) -> Unit
    ) {
        // 验证最终 APK MD5
        LogHelper.t(TAG, "Step 5: Verify final APK MD5")
        // The final check runs on the merged .tmp file before it is moved, so the target path
        // never holds an unverified merge result.
        onProgress(95)
        IncrementalDownloadValidator.verifyFinalApk(mergedPath, fileInfo.fileMd5 ?: "")

        // 移动到目标位置
        LogHelper.t(TAG, "Step 6: Move to target location")
        // 98 marks the move step, leaving 100 for after the completion records are written.
        onProgress(98)
        // If the move fails, the patch and merged file are removed before throwing.
        if (!IncrementalFileMerger.moveToFinalLocation(mergedPath, fileInfo.fileDownloadFullPath)) {
            // Removes the patch and the merged output before throwing, as the merge-failure path
            // does.
            cleanupFiles(patchPath, mergedPath)
            throw IncrementalDownloadException("FINAL_FILE_MOVE_FAILED", "Failed to move file to final location")
        }

        // 标记增量下载完成在进度 JSON 中
        val targetFile = File(fileInfo.fileDownloadFullPath)
        // markAsCompleted and createCompletionMarker both run after a successful move, so each
        // records a file that is already at the target path.
        IncrementalProgressManager.markAsCompleted(progressFilePath, fileInfo.fileDownloadFullPath, targetFile)

        // 创建增量下载完成标记文件
        IncrementalProgressManager.createCompletionMarker(fileInfo.fileDownloadFullPath)

        // 清理临时文件
        cleanupFiles(patchPath, mergedPath)

        // The progress file is kept here because markAsCompleted has
        // just stored the completion state in it.
        onProgress(100)
        // This log is reached only after the move, both completion records and the cleanup have
        // finished.
        LogHelper.t(TAG, "Incremental download completed successfully")
    }

    /**
     * 清理文件
     */
    private fun cleanupFiles(vararg filePaths: String?) {
        // Null paths are dropped before the call, so callers may pass nullable paths.
        IncrementalDownloadCanceller.cleanupFiles(*filePaths.filterNotNull().toTypedArray())
    }

    /**
     * 加载进度信息
     */
    private fun loadProgressInfo(progressFilePath: String): JSONObject {
        // Every progress read in this class goes through the shared ProgressStorage object.
        return this.progressStorage.load(progressFilePath)
    }

    /**
     * 保存进度信息
     */
    private fun saveProgressInfo(progressFilePath: String, progressInfo: JSONObject) {
        // Used by incrementIncrementalRetryCount, which loads the object, modifies it and writes
        // it back as separate steps.
        this.progressStorage.save(progressFilePath, progressInfo)
    }

    /**
     * 更新进度文件（原子操作）
     */
    private fun updateProgress(progressFilePath: String, onUpdate: (JSONObject) -> Unit) {
        // Used for the start_time, download_type and resume-flag writes; the callback receives the
        // JSON object to change in place.
        this.progressStorage.update(progressFilePath, onUpdate)
    }
}
