/*
 * Cancels an APK download together with any incremental patch download tied to it.
 * cancelDownloadTask first cancels the APK's OkDownload task. It then looks for a progress file
 * named after the APK path plus .patch.progress and, if that file is there, uses the stored patch
 * URL and path to cancel the patch task too. Before the patch cancel, the progress file is marked
 * canceled_by_user with a timestamp. Each step catches its own exceptions and only logs them.
 */
package com.netease.cbgbase.filesynchronizer

import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import java.io.File

/**
 * 增量下载取消管理器
 * 用于取消增量更新相关的所有任务和文件
 */
object IncrementalDownloadCanceller {
    private const val TAG = "IncrementalCanceller"
    private const val PROGRESS_SUFFIX = ".patch.progress"

    /**
     * 取消增量下载任务，并标记进度文件以区分用户取消和其他错误
     */
    private fun cancelIncrementalDownload(progressFilePath: String) {
        try {
            val progressData = ProgressStorage.load(progressFilePath)

            val patchUrl = progressData.optString("patch_url", "")
            val patchPath = progressData.optString("patch_path", "")
            val patchMd5 = progressData.optString("patch_md5", "")
            // Missing keys fall back to empty strings and -1. The task id is only logged, because
            // cancelling works from the URL and path.
            val taskId = progressData.optInt("patch_task_id", -1)

            LogHelper.t(TAG, "  Found patch info:")
            LogHelper.t(TAG, "    - URL: $patchUrl")
            LogHelper.t(TAG, "    - Path: $patchPath")
            LogHelper.t(TAG, "    - MD5: $patchMd5")
            LogHelper.t(TAG, "    - TaskId: $taskId")

            // Both values are needed to rebuild the matching task, so a progress file lacking
            // either gets no patch cancel at all.
            if (patchUrl.isNotEmpty() && patchPath.isNotEmpty()) {
                LogHelper.t(TAG, "  Cancelling patch download task...")
                cancelOkDownloadTask(patchUrl, patchPath, progressFilePath)
                LogHelper.t(TAG, "  ✓ Patch download cancelled")
            } else {
                LogHelper.T(TAG, "  ✗ Patch URL or Path is empty, skip cancel")
            }
        } catch (e: Exception) {
            LogHelper.k(TAG, "  ✗ Exception while cancelling: ${e.message}:${LogHelper.p(e)}")
        }
    }

    /**
     * 取消 OkDownload 任务
     * 使用与下载时完全一致的参数创建 Task 对象并调用 cancel() 方法
     */
    private fun cancelOkDownloadTask(url: String?, path: String?, progressFilePath: String?) {
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) {
            LogHelper.T(TAG, "Cannot cancel task: url or path is empty")
            return
        }

        try {
            if (progressFilePath != null) {
                // Marking runs before the cancel so the flag is already written when cancel is
                // issued. It is skipped for the APK task, which passes null here.
                markAsCanceled(progressFilePath)
            }

            // No reference to the running download is kept, so cancel can only reach it through a
            // Task built from the same URL and file it was started with.
            val task = com.liulishuo.okdownload.DownloadTask.Builder(url, File(path)).build()

            LogHelper.t(TAG, "  Cancelling OkDownload task: id=${task.id}, url=$url")
            task.cancel()
            LogHelper.t(TAG, "  Task cancel command sent (id=${task.id})")
        } catch (e: Exception) {
            LogHelper.T(TAG, "Failed to cancel task directly: ${e.message}")
        }
    }

    /**
     * 预标记进度文件为已取消
     * @param progressFilePath 进度文件路径
     */
    private fun markAsCanceled(progressFilePath: String) {
        try {
            val progressData = ProgressStorage.load(progressFilePath)
            progressData.put("canceled_by_user", true)
            progressData.put("cancel_time", System.currentTimeMillis())
            ProgressStorage.save(progressFilePath, progressData)
            LogHelper.t(TAG, "  ✓ Pre-marked as canceled_by_user in progress file: $progressFilePath")
        } catch (e: Exception) {
            LogHelper.T(TAG, "  ✗ Failed to pre-mark canceled_by_user: ${e.message}")
        }
    }

    /**
     * 取消完整的下载任务(包括APK下载和增量补丁下载)
     * @param fileInfo APK文件信息
     */
    fun cancelDownloadTask(fileInfo: FileInfo) {
        LogHelper.t(TAG, "=== CancelTask Start ===")
        LogHelper.t(TAG, "  Target APK: ${fileInfo.retPath}")
        LogHelper.t(TAG, "  APK Path: ${fileInfo.fileDownloadFullPath}")

        cancelOkDownloadTask(fileInfo.fileUrl, fileInfo.fileDownloadFullPath, null)

        // For example, an APK at dir/app.apk keeps its patch progress in
        // dir/app.apk.patch.progress.
        val progressFilePath = fileInfo.fileDownloadFullPath + PROGRESS_SUFFIX
        val progressFile = File(progressFilePath)

        LogHelper.t(TAG, "  Progress file: $progressFilePath")
        LogHelper.t(TAG, "  Progress file exists: ${progressFile.exists()}")

        if (progressFile.exists()) {
            cancelIncrementalDownload(progressFilePath)
        } else {
            LogHelper.t(TAG, "  ℹ No progress file (probably not incremental download)")
        }

        LogHelper.t(TAG, "=== CancelTask End ===")
    }

    /**
     * 清理下载的文件
     * @param filePaths 要清理的文件路径列表(可变参数)
     */
    fun cleanupFiles(vararg filePaths: String) {
        filePaths.forEach { filePath ->
            try {
                // File.delete reports failure by returning false, which is not checked here, so
                // the catch only covers thrown exceptions such as a SecurityException.
                File(filePath).delete()
                LogHelper.h(TAG, "Cleaned up: $filePath")
            } catch (e: Exception) {
                LogHelper.T(TAG, "Failed to delete $filePath: ${e.message}")
            }
        }
    }
}
