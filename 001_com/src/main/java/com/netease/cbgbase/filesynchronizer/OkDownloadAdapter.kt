/*
 * Downloads a file through OkDownload as a suspend call, handing the job to an incremental
 * interceptor when an OkDownloadFileInfo carries an incremental config and doing a full download
 * otherwise. The full path wraps OkDownload's callback listener in a cancellable coroutine and
 * re-enqueues the same task on failures other than cancellation until maxRetryCount is reached.
 * While it runs, the listener keeps a JSON record at the target path plus ".full.progress" through
 * ProgressStorage: it is initialised at task start, updated on progress and at the end, and marked
 * complete on success. Cancellation, percent lookup and completion checks build a fresh task from
 * the same URL and path with the same settings, instead of keeping a task reference.
 */
package com.netease.cbgbase.filesynchronizer

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.Util
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.exception.PreAllocateException
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.fileinterface.IDownloadAdapter
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.filesynchronizer.model.OkDownloadFileInfo
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject

/**
 * OkDownload 下载适配器（支持增量下载）
 *
 * 处理文件下载逻辑，支持全量下载和增量补丁合并，提供下载进度监听和错误重试机制。
 */
class OkDownloadAdapter @JvmOverloads constructor(
    private val connectionCount: Int = 1,
) : IDownloadAdapter {
    /**
     * Every read and write of the full progress record goes through this shared ProgressStorage
     * object.
     */
    private val progressStorage: ProgressStorage = ProgressStorage

    /** 增量下载拦截器，处理带增量配置的下载任务 */
    private var interceptor: IncrementalDownloadInterceptor? = null

    /** 是否要求启用 WiFi 下才下载，默认 true；若为 false，允许使用流量下载 */
    var isWifiRequired: Boolean = true

    /** 最大重试次数 */
    var maxRetryCount: Int = MAX_RETRY_COUNT

    companion object {
        private const val MAX_RETRY_COUNT = 2

        /**
         * Appended to fileDownloadFullPath to locate the full-download record; the patch record
         * uses the ".patch.progress" suffix written out in place.
         */
        private const val FULL_PROGRESS_SUFFIX = ".full.progress"

        /**
         * 获取文件的进度信息（供 UI 层查询）
         *
         * 补丁进度文件与全量下载进度文件存在时，分别放入返回结果中。
         *
         * @param apkFilePath APK 基础文件路径（即 fileDownloadFullPath），组件内部自动追加后缀查找
         * @return 进度信息的 JSON 字符串，如:
         * {"patch_progress_info":{...},"full_progress_info":{...}}
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getDownloadProgressInfo(apkFilePath: String): String {
            // Any exception while reading is caught and turned into an {"error": message} JSON
            // string, so callers get a string back rather than a thrown error. If neither progress
            // file exists the result is "{}".
            return try {
                val patchProgressPath = apkFilePath + ".patch.progress"
                val fullProgressPath = apkFilePath + FULL_PROGRESS_SUFFIX

                val combined = JSONObject()

                val patchFile = File(patchProgressPath)
                if (patchFile.exists()) {
                    // Each record is nested whole under its own key. For example, if only the full
                    // record exists the output is {"full_progress_info":{...}}.
                    combined.put("patch_progress_info", ProgressStorage.load(patchProgressPath))
                }

                val fullFile = File(fullProgressPath)
                if (fullFile.exists()) {
                    combined.put("full_progress_info", ProgressStorage.load(fullProgressPath))
                }

                return combined.toString()
            } catch (e: Exception) {
                FileSynchronizer.logImpl?.e(
                    "FileSynchronizer",
                    "Failed to get progress info: ${e.message}"
                )
                val errorJson = JSONObject()
                errorJson.put("error", e.message ?: "Unknown error")
                return errorJson.toString()
            }
        }
    }

    /**
     * Runs at construction, so incremental routing is on unless the interceptor is replaced later.
     */
    init {
        // 默认启用增量下载
        this.enableIncrementalDownload()
    }

    /**
     * Used by download, cancel, percent lookup and completion checks alike, so they all get the
     * same settings. Progress callbacks are throttled to at most one every 300 ms, and listener
     * callbacks are posted to the UI thread, so progress file writes in the listener happen there.
     */
    private fun buildDownloadTask(fileUrl: String, downloadPath: String): DownloadTask {
        return DownloadTask.Builder(fileUrl, File(downloadPath))
            .setMinIntervalMillisCallbackProcess(300)
            .setConnectionCount(connectionCount)
            .setWifiRequired(isWifiRequired)
            .setAutoCallbackToUIThread(true)
            //设置了该选项后，如果已经下载完成则跳过。
            .setPassIfAlreadyCompleted(true)
            .build()
    }

    // ===================== IDownloadAdapter 实现 =====================

    override suspend fun downloadFile(
        info: FileInfo,
        onDownloadFileProgress: (Int) -> Unit,
    ): Boolean {
        //启用增量补丁逻辑
        val adapt = interceptor
        // Falls back to a full download when the info is a plain FileInfo or has no
        // incrementalConfig.
        if (adapt != null && info is OkDownloadFileInfo && info.incrementalConfig != null) {
            return adapt.downloadFile(info, onDownloadFileProgress)
        }
        //否则全量下载
        return downloadFileInternal(info, onDownloadFileProgress)
    }

    /** 取消任务：取消相关任务（并在增量场景下取消补丁链路） */
    override fun cancelTask(fileInfo: FileInfo) {
        // An existing patch progress file is the only sign used to decide that a patch download
        // may be running.
        val progressPath = fileInfo.fileDownloadFullPath + ".patch.progress"
        //判断是否在补丁下载中
        val isPatchProgressExist = File(progressPath).exists()
        //增量下载，且存在补丁进度文件，交给拦截器取消补丁的下载
        if (interceptor != null && isPatchProgressExist) {
            FileSynchronizer.logImpl?.d(
                "FileSynchronizer",
                "cancel task via interceptor (found .patch.progress): " + fileInfo.retPath
            )
            // After the interceptor cancels, the method still goes on to cancel the OkDownload
            // task below. When fileUrl is null, the interceptor cancel is the only thing that
            // happens.
            interceptor!!.cancelTask(fileInfo)
        }
        // 取消当前 OkDownload 任务（全量或补丁）
        val url = fileInfo.fileUrl ?: return
        // A new task object is built from the same URL and path; its id is logged and cancel is
        // issued on it.
        val task = buildDownloadTask(url, fileInfo.fileDownloadFullPath)
        FileSynchronizer.logImpl?.d(
            "FileSynchronizer",
            "cancel task " + fileInfo.retPath + ", task id = " + task.id
        )
        task.cancel()
    }

    /**
     * Checks three sources in order and returns the first one available: the incremental patch
     * progress (used when it is 0 or more), then the percent saved in the full progress record,
     * then OkDownload's own breakpoint info.
     */
    fun findDownloadedPercent(fileInfo: FileInfo): Int {
        val progress = IncrementalDownloadInterceptor.calculateIncrementalProgress(fileInfo.fileDownloadFullPath)
        if (progress >= 0) return progress //如果存在补丁，返回补丁进度

        val fullProgressPath = fileInfo.fileDownloadFullPath + FULL_PROGRESS_SUFFIX
        if (File(fullProgressPath).exists()) {
            try {
                val json = progressStorage.load(fullProgressPath)
                // A record without a "percent" key yields 0. If the load fails, the error is only
                // logged and the lookup falls through to OkDownload status.
                return json.optInt("percent", 0)
            } catch (e: Exception) {
                FileSynchronizer.logImpl?.w(
                    "FileSynchronizer",
                    "Failed to read full progress: ${e.message}"
                )
            }
        }

        // 返回 OkDownload 记录的进度
        val url = fileInfo.fileUrl
        if (url == null) {
            return 0
        }
        val task = buildDownloadTask(url, fileInfo.fileDownloadFullPath)
        // Any status other than UNKNOWN, including completed, is computed from the breakpoint
        // info. For example, totalOffset 512 of totalLength 2048 gives 25.
        return when (StatusUtil.getStatus(task)) {
            StatusUtil.Status.UNKNOWN -> 0
            else -> {
                val sp = task.info
                if (sp != null) {
                    (sp.totalOffset * 100.0f / sp.totalLength).toInt()
                } else {
                    0
                }
            }
        }
    }

    /**
     * A null URL counts as not completed; otherwise OkDownload's status check answers for a task
     * rebuilt from the same URL and path.
     */
    fun isTaskCompleted(fileInfo: FileInfo): Boolean {
        val url = fileInfo.fileUrl ?: return false

        return StatusUtil.isCompleted(
            buildDownloadTask(url, fileInfo.fileDownloadFullPath)
        )
    }

    // ===================== 内部实现 =====================

    /**
     * 下载 APK 文件（支持分片下载，协程形式）
     *
     * 该方法将 OkDownload 的回调式下载过程转换为协程形式的挂起函数
     *
     * @param fileInfo 要下载的文件信息，包含下载 URL、路径等元数据
     * @param onDownloadFileProgress 下载进度回调，参数为下载百分比（0-100）
     * @return 下载结果：
     *   - true: 下载成功完成
     *   - false: 下载失败或被取消
     */
    private suspend fun downloadFileInternal(
        fileInfo: FileInfo,
        onDownloadFileProgress: (Int) -> Unit,
    ): Boolean {
        val fileDownloadFullPath = fileInfo.fileDownloadFullPath
        val fileUrl = fileInfo.fileUrl
        if (fileUrl == null) {
            return false
        }

        // A plain FileInfo is copied into a new OkDownloadFileInfo with only its md5, URL, path
        // and retPath. Results recorded by the listener, such as endCause and time costs, then
        // land on the copy and not on the caller's object.
        val actualFileInfo: OkDownloadFileInfo = if (fileInfo is OkDownloadFileInfo) {
            fileInfo
        } else {
            OkDownloadFileInfo().apply {
                fileMd5 = fileInfo.fileMd5
                this.fileUrl = fileInfo.fileUrl
                this.fileDownloadFullPath = fileInfo.fileDownloadFullPath
                retPath = fileInfo.retPath
            }
        }
        FileSynchronizer.logImpl?.d(
            "FileSynchronizer",
            "OkDownloadAdapter buildDownloadFile fileUrl = " + fileInfo.fileUrl + ", retPah = " + fileInfo.fileDownloadFullPath
        )
        // 初始化 OkDownload 日志输出
        Util.setLogger(object : Util.Logger {
            // OkDownload's logger is process-wide and is replaced on every call. Each library tag
            // is appended to "FileSynchronizer" so library output shares the adapter's prefix.
            override fun d(tag: String?, msg: String?) {
                FileSynchronizer.logImpl?.d("FileSynchronizer" + tag, "" + msg)
            }

            override fun e(tag: String?, msg: String?, e: Exception?) {
                FileSynchronizer.logImpl?.e("FileSynchronizer" + tag, msg + LogHelper.p(e))
            }

            override fun i(tag: String?, msg: String?) {
                FileSynchronizer.logImpl?.i("FileSynchronizer" + tag, "" + msg)
            }


            override fun w(tag: String?, msg: String?) {
                FileSynchronizer.logImpl?.w("FileSynchronizer" + tag, "" + msg)
            }
        })

        // 构建下载任务
        // 记录下载开始时间，用于计算下载耗时
        val retryCount = 0
        // The coroutine stays suspended until taskEnd resumes it with true on completion, or with
        // false on cancellation or exhausted retries.
        return suspendCancellableCoroutine { continuation ->
            val downloadTask = buildDownloadTask(fileUrl, fileDownloadFullPath)
            // Cancelling the coroutine cancels the download task. Retries reuse this same task
            // object, so the handler still points at whichever attempt is running.
            continuation.invokeOnCancellation { downloadTask.cancel() }
            realExecuteTask(
                actualFileInfo,
                downloadTask,
                continuation,
                onDownloadFileProgress,
                System.currentTimeMillis(),
                retryCount
            )
        }
    }

    /**
     * 初始化全量下载进度文件
     *
     * @param progressPath 进度文件路径（.full.progress）
     * @param fileInfo 文件信息
     * @param currentSessionStartTime 当前 session 的开始时间（System.currentTimeMillis()）
     * @param retryCount 重试次数
     */
    private fun initFullProgressFile(
        progressPath: String,
        fileInfo: OkDownloadFileInfo,
        currentSessionStartTime: Long,
        retryCount: Int,
    ) {
        // Keys written only when missing (type, start_time, URL, path) keep the values from the
        // first session across restarts and retries. The session fields are rewritten each time.
        try {
            updateFullProgress(progressPath) { info ->
                // 基础字段
                if (!info.has("download_type")) {
                    info.put("download_type", "full")
                }
                if (!info.has("start_time")) {
                    info.put("start_time", System.currentTimeMillis())
                }
                if (!info.has("file_url")) {
                    info.put("file_url", fileInfo.fileUrl ?: "")
                }
                if (!info.has("file_path")) {
                    info.put("file_path", fileInfo.fileDownloadFullPath)
                }

                // 保存历史累积时间，并记录新 session 的开始时间
                info.put("last_accumulated_download_time_ms",
                    info.optLong("accumulated_download_time_ms", 0))
                // Before this line, the previous total is copied into
                // last_accumulated_download_time_ms, which later writes add the new session's time
                // to. For example, a stored total of 40000 ms becomes the base for this session.
                // This line only creates the total key at 0 on the very first session.
                if (!info.has("accumulated_download_time_ms")) {
                    info.put("accumulated_download_time_ms", 0L)
                }
                // Later writers measure session time from this value; taskStart passes the current
                // time.
                info.put("current_session_start_time", currentSessionStartTime)

                // Byte counts, percent and the cancel flag are reset for the new session and
                // refilled by fetchProgress and taskEnd.
                info.put("total_bytes", 0)
                info.put("downloaded_bytes", 0)
                info.put("percent", 0)
                info.put("canceled_by_user", false)
                // Holds the retry count of the attempt that is starting, passed in from taskStart.
                info.put("retry_count", retryCount)
                info.put("timestamp", System.currentTimeMillis())
            }
            FileSynchronizer.logImpl?.d("FileSynchronizer", "Initialized full progress file: $progressPath")
        } catch (e: Exception) {
            FileSynchronizer.logImpl?.w(
                "FileSynchronizer",
                "Failed to init full progress file: ${e.message}"
            )
        }
    }

    /**
     * 标记全量下载完成
     *
     * @param progressPath 进度文件路径（.full.progress）
     * @param totalBytes 总字节数
     */
    private fun markFullProgressCompleted(progressPath: String, totalBytes: Long) {
        // The total time is the previous sessions' total plus this session's elapsed time. For
        // example, 40000 ms stored and a session that started 15000 ms ago give 55000. A missing
        // session start defaults to now, which makes this session count as 0.
        try {
            updateFullProgress(progressPath) { info ->
                // 计算累积下载时间
                val sessionStart = info.optLong("current_session_start_time", System.currentTimeMillis())
                val historicalTime = info.optLong("last_accumulated_download_time_ms", 0)
                val currentSessionTime = System.currentTimeMillis() - sessionStart
                val totalAccumulatedTime = historicalTime + currentSessionTime

                info.put("download_type", "full")
                info.put("completed", true)
                info.put("percent", 100)
                info.put("total_bytes", totalBytes)
                info.put("downloaded_bytes", totalBytes)
                info.put("completed_time", System.currentTimeMillis())
                info.put("accumulated_download_time_ms", totalAccumulatedTime)
                info.put("timestamp", System.currentTimeMillis())
            }
            FileSynchronizer.logImpl?.d("FileSynchronizer", "Marked full download as completed: $progressPath")
        } catch (e: Exception) {
            FileSynchronizer.logImpl?.w(
                "FileSynchronizer",
                "Failed to mark full progress completed: ${e.message}"
            )
        }
    }

    /**
     * 启用增量下载功能
     *
     * @return 当前适配器实例，支持链式调用
     */
    fun enableIncrementalDownload(): OkDownloadAdapter {
        // Each call replaces any earlier interceptor with a new one bound to this adapter.
        this.interceptor = IncrementalDownloadInterceptor(this)
        FileSynchronizer.logImpl?.i("OkDownloadAdapter", "Incremental download enabled")
        return this
    }

    /**
     * 检查异常是否为预分配异常
     *
     * 预分配异常表示磁盘空间不足或无法预分配文件
     *
     * @param throwable 要检查的异常
     * @return true 表示是预分配异常，false 表示不是
     */
    fun checkIsPreAllocateException(throwable: Throwable): Boolean {
        // Only checks the exception's own type, including subclasses; causes wrapped inside it are
        // not inspected.
        return throwable is PreAllocateException
    }

    /**
     * 执行实际下载任务
     *
     * 在 OkDownload 的监听器中处理下载进度回调，并管理进度文件的更新。
     *
     * @param fileInfo 要下载的文件信息
     * @param downloadTask OkDownload 下载任务
     * @param continuation 协程的 continuation，用于返回挂起结果
     * @param onDownloadFileProgress 进度回调，参数为下载百分比（0-100）
     * @param startTime 下载开始时间戳
     * @param retriedCount 已重试次数
     */
    private fun realExecuteTask(
        fileInfo: OkDownloadFileInfo,
        downloadTask: DownloadTask,
        continuation: CancellableContinuation<Boolean>,
        onDownloadFileProgress: (Int) -> Unit,
        startTime: Long,
        retriedCount: Int,
    ) {
        // Each call enqueues the given task with a new listener. A retry calls this method again
        // with the same task and startTime and retriedCount plus 1, so time costs span all
        // attempts.
        var retryCount = retriedCount

        // 进度文件路径（在监听器中访问）
        val fullProgressPath = fileInfo.fileDownloadFullPath + FULL_PROGRESS_SUFFIX

        // Adds each block's contentLength at fetchStart and subtracts each increment, leaving the
        // bytes still expected in this attempt. It is only logged and restarts at 0 with each
        // retry's listener.
        var totalFetchedBytes = 0L
        // 添加下载监听器，用于处理下载进度和状态回调
        downloadTask.enqueue(object : DownloadListener {
            // Runs on every attempt, retries included, so each retry begins a new timing session
            // in the record.
            override fun taskStart(task: DownloadTask) {
                FileSynchronizer.logImpl?.d("FileSynchronizer", "OkDownloadAdapter taskStart")

                // 初始化全量下载进度文件
                initFullProgressFile(fullProgressPath, fileInfo, System.currentTimeMillis(), retriedCount)
            }

            override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
                totalFetchedBytes += contentLength
                FileSynchronizer.logImpl?.d(
                    "FileSynchronizer",
                    "OkDownloadAdapter blockIndex = $blockIndex, fetchStart $contentLength"
                )
            }

            // The percent is computed for this one block, not the whole file, so with several
            // connections it follows whichever block reported last. For example, an offset of 300
            // in a 1200-byte block gives 25.
            override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
                totalFetchedBytes -= increaseBytes
                val info = task.info
                if (info != null) {
                    val block = info.getBlock(blockIndex)
                    if (block != null) {
                        // Elapsed time since the first attempt began, not since this callback's
                        // block started.
                        fileInfo.downloadingTimeCost = System.currentTimeMillis() - startTime
                        // A zero block length makes the Long division throw; the catch below
                        // swallows it, so that update is simply skipped.
                        try {
                            val percent = (block.currentOffset * 100 / block.contentLength).toInt()
                            onDownloadFileProgress(percent)
                            // 更新全量进度文件
                            updateFullProgressFile(fullProgressPath, block.currentOffset, block.contentLength, percent, false)
                        } catch (t: Throwable) {
                            // 进度回调或进度文件更新失败时忽略，不影响下载
                        }
                    }
                }
                FileSynchronizer.logImpl?.d(
                    "FileSynchronizer",
                    "OkDownloadAdapter blockIndex = " + blockIndex +", fetchProgress " + increaseBytes + " ,  " + Thread.currentThread().name + ", "+totalFetchedBytes
                )
            }


            // There are three outcomes. A user cancel fails at once, other failures retry while
            // retries remain, and COMPLETED resumes with true.
            override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?) {
                FileSynchronizer.logImpl?.d(
                    "FileSynchronizer",
                    "OkDownloadAdapter taskEnd " + cause.name + ", " + " cause = " + LogHelper.p(e)
                )
                if (cause != EndCause.COMPLETED) {
                    val isCanceledByUser = cause == EndCause.CANCELED
                    // 被取消
                    if (isCanceledByUser) {
                        FileSynchronizer.logImpl?.d("FileSynchronizer", "OkDownloadAdapter taskEnd error, retry: ${retriedCount + 1}")
                        val currentOffset = task.info?.totalOffset ?: 0L
                        val totalLength = task.info?.totalLength ?: 0L
                        // The whole-file percent comes from the breakpoint totals. For example,
                        // 512 of 2048 bytes gives 25, and missing info gives 0.
                        val percent = if (task.info != null) (task.info!!.totalOffset * 100.0f / task.info!!.totalLength).toInt() else 0
                        updateFullProgressFile(fullProgressPath, currentOffset, totalLength, percent, true, e)
                    }

                    // A cancel is never retried, whatever the retry count.
                    if (isCanceledByUser || retryCount >= maxRetryCount) {  
                        // 下载失败，返回下载失败状态
                        fileInfo.endCause = cause.toString()
                        fileInfo.failException = e
                        fileInfo.downloadedFileSize = task.info?.totalOffset ?: 0L
                        // Adds this run's time to any time already stored on the info object and
                        // clears the running-time field.
                        fileInfo.downloadedTimeCost = fileInfo.downloadedTimeCost + (System.currentTimeMillis() - startTime)
                        fileInfo.downloadingTimeCost = 0

                        val currentOffset = task.info?.totalOffset ?: 0L
                        val totalLength = task.info?.totalLength ?: 0L
                        val percent = if (task.info != null) (task.info!!.totalOffset * 100.0f / task.info!!.totalLength).toInt() else 0
                        // This final write carries the cancel flag and the exception. For a
                        // cancel, it repeats the write made just above.
                        updateFullProgressFile(fullProgressPath, currentOffset, totalLength, percent, isCanceledByUser, e)
                        continuation.resumeWith(Result.success(false))
                        return
                    } else {
                        //其他错误，尝试重试。
                        fileInfo.selfRetryCount ++
                        FileSynchronizer.logImpl?.d("FileSynchronizer", "OkDownloadAdapter taskEnd error, retry: ${retriedCount + 1}")
                        // selfRetryCount on the info is incremented before the next attempt, and
                        // the record gets the next attempt's retry_count before the task is
                        // enqueued again.
                        val currentOffset = task.info?.totalOffset ?: 0L
                        val totalLength = task.info?.totalLength ?: 0L
                        val percent = if (task.info != null) (task.info!!.totalOffset * 100.0f / task.info!!.totalLength).toInt() else 0
                        updateFullProgressFile(fullProgressPath, currentOffset, totalLength, percent, false, e, retryCount+1)
                        // The re-enqueued attempt's taskStart then rewrites retry_count with the
                        // same incremented value.
                        realExecuteTask(fileInfo, downloadTask, continuation, onDownloadFileProgress, startTime, retryCount + 1)
                    }
                } else {
                    // 全量下载成功，标记完成并记录性能指标
                    fileInfo.endCause = cause.toString()
                    fileInfo.failException = null
                    // The downloaded size is the breakpoint's total offset, or 0 when no
                    // breakpoint info is available.
                    fileInfo.downloadedFileSize = task.info?.totalOffset ?: 0L
                    fileInfo.downloadedTimeCost = fileInfo.downloadedTimeCost + (System.currentTimeMillis() - startTime)
                    fileInfo.downloadingTimeCost = 0

                    // 标记全量下载完成
                    val totalBytes = task.info?.totalLength ?: 0L
                    FileSynchronizer.logImpl?.d("FileSynchronizer", "OkDownloadAdapter end, time cost seconds = " + ((System.currentTimeMillis() - startTime) / 1000))
                    // Reports 100 regardless of the last per-block percent, before the record is
                    // marked complete.
                    onDownloadFileProgress(100)
                    markFullProgressCompleted(fullProgressPath, totalBytes)
                    // 协程继续执行，返回挂起结果
                    continuation.resumeWith(Result.success(true))
                }
            }

            // The connection and breakpoint callbacks are left empty. Only the start, fetch and
            // end events drive progress, the record and the result.
            override fun connectTrialStart(task: DownloadTask, requestHeaderFields: Map<String?, List<String?>?>) {
            }

            override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: Map<String?, List<String?>?>) {
            }

            override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
            }

            override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String?, List<String?>?>) {
            }

            override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String?, List<String?>?>) {
            }

            // A block finishing only produces a log line; completion is handled in taskEnd.
            override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
                FileSynchronizer.logImpl?.d(
                    "FileSynchronizer",
                    "OkDownloadAdapter blockIndex = $blockIndex, " + " fetchEnd " + contentLength
                )
            }
        })
    }

    /**
     * 更新全量下载进度文件
     *
     * 记录下载进度信息到 .full.progress 文件中，包括：
     * - 下载字节数和百分比
     * - 错误信息（如果有）
     *
     * @param progressPath 进度文件路径
     * @param downloadedBytes 已下载字节数
     * @param totalBytes 总字节数
     * @param percent 下载百分比
     * @param canceledByUser 是否被取消
     * @param errorException 错误异常（可选，用于失败时记录）
     * @param retryCount 重试次数（可选）
     */
    private fun updateFullProgressFile(
        progressPath: String,
        downloadedBytes: Long,
        totalBytes: Long,
        percent: Int,
        canceledByUser: Boolean,
        errorException: Exception? = null,
        retryCount: Int? = null,
    ) {
        try {
            // Accumulated time is recomputed on each write as the previous sessions' total plus
            // the current session's elapsed time, so repeated writes don't add up. For example, a
            // base of 40000 ms with 5000 ms elapsed always stores 45000. Error fields and
            // retry_count are written only when given, so earlier values remain otherwise.
            updateFullProgress(progressPath) { info ->
                // 计算累积下载时间：历史累积 + 当前 session 耗时
                val sessionStart = info.optLong("current_session_start_time", System.currentTimeMillis())
                val historicalTime = info.optLong("last_accumulated_download_time_ms", 0)
                val currentSessionTime = System.currentTimeMillis() - sessionStart
                val totalAccumulatedTime = historicalTime + currentSessionTime

                info.put("download_type", "full")
                info.put("total_bytes", totalBytes)
                info.put("downloaded_bytes", downloadedBytes)
                info.put("percent", percent)
                info.put("canceled_by_user", canceledByUser)

                // 记录累积下载时间（毫秒）
                info.put("accumulated_download_time_ms", totalAccumulatedTime)
                info.put("timestamp", System.currentTimeMillis())

                // 记录错误信息（如果有）
                if (errorException != null) {
                    info.put("last_error_message", LogHelper.p(errorException))
                    info.put("last_error_time", System.currentTimeMillis())
                }
                if (retryCount != null) {
                    info.put("retry_count", retryCount)
                }
            }
        } catch (e: Exception) {
            FileSynchronizer.logImpl?.w(
                "FileSynchronizer",
                "Failed to update full progress file: ${e.message}"
            )
        }
    }

    /**
     * 更新全量下载进度文件
     */
    private fun updateFullProgress(progressPath: String, block: (JSONObject) -> Unit) {
        // Shared by all three record writers. Exceptions from the storage are not caught here;
        // each caller catches and logs them.
        progressStorage.update(progressPath, block)
    }

}
