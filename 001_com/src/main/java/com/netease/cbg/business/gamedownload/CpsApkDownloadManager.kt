/*
 * Downloads game APK files through one shared OkDownloadAdapter, keeps a stored list of unfinished
 * tasks, and shows one ongoing progress notification. checkUpdate returns early once two or more
 * files are counted as running; otherwise it launches FileSynchronizer.checkUpdate on
 * Dispatchers.IO. The configuration lambda installs the adapter, the caller's listeners and a
 * FileSyncListener. That listener keeps the shared runningCount and runningTasks current and
 * starts a 5-second main-thread loop that saves the running tasks into the unfinished list. The
 * query and cancel methods rebuild an OkDownloadFileInfo from CpsGameInfo, so their paths match
 * the ones used while downloading.
 */
package com.netease.cbg.business.gamedownload

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.activities.LoadingActivity
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.react.activity.CbgReactHomeActivity
import com.netease.cbg.react.helper.AsyncStorageHelper
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.FileDownloadImpl
import com.netease.cbgbase.filesynchronizer.FileSynchronizer
import com.netease.cbgbase.filesynchronizer.OkDownloadAdapter
import com.netease.cbgbase.filesynchronizer.ProgressStorage
import com.netease.cbgbase.filesynchronizer.fileinterface.synchronize.FileSynchronizeStartFinishListener
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.filesynchronizer.model.FileProgressInfo
import com.netease.cbgbase.filesynchronizer.model.OkDownloadFileInfo
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.StorageUtils
import com.netease.xyqcbg.activities.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

object CpsApkDownloadManager {
    /**
     * Defaults to the "game_download" cache directory. Every path built here reads it at call
     * time, so changing it through setFileDirPath affects all later lookups, cancels and
     * downloads.
     */
    private var fileDirPath: String = StorageUtils.getCacheFile("game_download").absolutePath
    /**
     * Created lazily and shared by all downloads, cancels and progress queries. maxRetryCount is
     * set once, when the adapter is first created.
     */
    private val okDownloadAdapter by lazy {
        OkDownloadAdapter().apply {
            maxRetryCount = 4
        }
    }
    /**
     * runningTasks holds the files between their onDownloadStart and onDownloadFinish callbacks.
     * runningCount adds up the batch sizes reported at start and drives hasRunningTasks and
     * canStartMoreTasks.
     */
    private val runningTasks = ArrayList<OkDownloadFileInfo>()
    private var runningCount = 0

    /**
     * Bound to the main looper, so the refresh loop always runs on the main thread, whatever
     * thread onDownloadStart was called on.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 定时刷新
     */
    private fun scheduleRefresh() {
        // Ends the loop: once runningCount is back to zero, no further tick is posted.
        if (!hasRunningTasks()) {
            return
        }

        // Writes the current running tasks into the stored unfinished list. Stored entries with
        // the same retPath are replaced.
        mergeAndSave(runningTasks)

        // Each call queues one follow-up after 5000 ms, and refreshTick calls straight back here,
        // which forms the repeating loop.
        handler.postDelayed({
            refreshTick()
        }, 5000)
    }

    /**
     * 定时刷新
     */
    private fun refreshTick() {
        scheduleRefresh()
    }

    /**
     * 保存任务参数到 .full.progress 文件
     * @param info 任务信息
     * @param initTaskParams 初始化任务时的参数
     * @param updateTaskParams 更新任务时的参数（可选）
     */
    private fun writeTaskParamsToProgressFile(
        info: OkDownloadFileInfo,
        initTaskParams: String?,
        updateTaskParams: String?
    ) {
        // With no parameters to store, the progress file is left untouched.
        if (initTaskParams.isNullOrEmpty() && updateTaskParams.isNullOrEmpty()) {
            return
        }
        try {
            // The sidecar path is the download path plus ".full.progress", for example <dir>/a.apk
            // becomes <dir>/a.apk.full.progress. Exceptions are only logged, so simpleCheckUpdate
            // still goes on to checkUpdate.
            val fullProgressFile = File(fileDirPath, info.retPath).absolutePath + ".full.progress"
            ProgressStorage.update(
                fullProgressFile,
                WriteTaskParams(initTaskParams, updateTaskParams)
            )
            LogHelper.t("CpsApkDownloadManager", "Task params saved to full.progress for ${info.retPath}")
        } catch (e: Exception) {
            LogHelper.k("CpsApkDownloadManager", "Failed to save task params: ${LogHelper.p(e)}")
        }
    }

    /**
     * Applied to the progress file's JSON. init_task_params is written once: when the key already
     * exists, later values and their timestamp are ignored. update_task_params is merged into the
     * existing object on every call, and its timestamp is refreshed each time.
     */
    private class WriteTaskParams(
        private val initTaskParams: String?,
        private val updateTaskParams: String?
    ) : (JSONObject) -> Unit {

        override fun invoke(progressInfo: JSONObject) {
            // 设置初始化参数
            if (!progressInfo.has("init_task_params")) {
                // Example: a first call with init {"a":1} stores it with a timestamp; a later call
                // with init {"a":2} leaves {"a":1} as it was.
                if (!initTaskParams.isNullOrEmpty()) {
                    progressInfo.put("init_task_params", JSONObject(initTaskParams))
                    progressInfo.put("init_task_params_timestamp", System.currentTimeMillis())
                }
            }
            // 合并或设置更新参数
            if (!updateTaskParams.isNullOrEmpty()) {
                val newUpdateParams = JSONObject(updateTaskParams)
                if (progressInfo.has("update_task_params")) {
                    // 合并到已有的 update_task_params
                    val existingParams = progressInfo.getJSONObject("update_task_params")
                    JsonBundleUtils.mergeJson(existingParams, newUpdateParams)
                } else {
                    // 首次设置 update_task_params
                    progressInfo.put("update_task_params", newUpdateParams)
                }
                progressInfo.put("update_task_params_timestamp", System.currentTimeMillis())
            }
        }
    }

    fun setFileDirPath(fileDirPath: String) {
        this.fileDirPath = fileDirPath
    }

    /**
     * Steps in order: fill in the full path if it is missing, store the task parameters, then
     * request the download. The parameters are written even when checkUpdate then refuses to start
     * because of the concurrency limit.
     */
    fun simpleCheckUpdate(
        fileInfo: OkDownloadFileInfo,
        downloadListener: GameDownloadListener,
        lifecycleOwner: LifecycleOwner? = null,
    ) {
        // Only an empty full path is derived from retPath; a path the caller already set is kept.
        if (fileInfo.fileDownloadFullPath.isEmpty() && !fileInfo.retPath.isNullOrEmpty()) {
            fileInfo.fileDownloadFullPath = File(fileDirPath, fileInfo.retPath).absolutePath
        }

        // 传递任务参数到 update progress
        val initTaskParams = fileInfo.additionalParams["init_task_params"] as? String
        val updateTaskParams = fileInfo.additionalParams["update_task_params"] as? String
        writeTaskParamsToProgressFile(fileInfo, initTaskParams, updateTaskParams)

        checkUpdate(lifecycleOwner, SimpleCheckUpdate(fileInfo, downloadListener))
    }

    /**
     * Registers the single file as the resource to fetch and connects each download callback to
     * the GameDownloadListener through small wrapper classes.
     */
    private class SimpleCheckUpdate(
        val fileInfo: OkDownloadFileInfo,
        val downloadListener: GameDownloadListener
    ) : (FileDownloadImpl) -> Unit {
        override fun invoke(impl: FileDownloadImpl, ) {
            impl.onFetchResource(FetchResource(fileInfo))
            impl.onDownloadStart(DownloadStartListener(downloadListener))
            impl.onDownloadFileProgress(ProgressListener(downloadListener))
            impl.onDownloadSuccess(SuccessListener(downloadListener))
            impl.onDownloadFailed(FailedListener(downloadListener))
            impl.onDownloadFinish(FinishListener(downloadListener))
        }
    }

    private class FetchResource(private val fileInfo: OkDownloadFileInfo) :
        () -> List<FileInfo> {

        /**
         * Always returns a one-element list holding this file. The incremental config is only
         * logged here.
         */
        override fun invoke(): List<FileInfo> {
            val list = ArrayList<FileInfo>()
            fileInfo.apply {
                incrementalConfig?.run {
                    LogHelper.t(
                        "CpsApkDownloadManager",
                        "Incremental download enabled for ${fileInfo.retPath} " +
                            "(diffErrorLimit: ${fileInfo.incrementalConfig?.diffErrorLimit})"
                    )
                }
                list.add(this)
            }
            return list
        }
    }

    private class DownloadStartListener(private val downloadListener: GameDownloadListener) :
        (List<FileInfo>) -> Unit {
        override fun invoke(files: List<FileInfo>) {
            downloadListener.onDownloadStart(files)
        }
    }

    private class ProgressListener(private val downloadListener: GameDownloadListener) :
        (FileProgressInfo) -> Unit {
        override fun invoke(progressInfo: FileProgressInfo) {
            // Forwards the progress, then redraws the notification in progress mode. getTargetPath
            // is passed as the product and getSourceUrl as the title.
            downloadListener.onProgress(progressInfo)
            // 更新通知栏中的下载进度
            showNotification(
                downloadListener.getTargetPath(),
                downloadListener.getSourceUrl(),
                progressInfo.currentFileProgress,
                false
            )
        }
    }

    private class SuccessListener(private val downloadListener: GameDownloadListener) :
        () -> Unit {
        override fun invoke() {
            downloadListener.onDownloadSuccess()
        }
    }

    private class FailedListener(private val downloadListener: GameDownloadListener) :
        (List<FileInfo>) -> Unit {
        /**
         * Clears notification 9998 before forwarding, so a failed download leaves no stale
         * progress bar.
         */
        override fun invoke(files: List<FileInfo>) {
            (CbgApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(9998)

            downloadListener.onDownloadFailed(files)

            // onComplete is also called only when at least one failed file carries an exception
            // that the adapter classifies as a pre-allocation failure.
            if (files.any { (it as? OkDownloadFileInfo)?.failException?.let {
                    okDownloadAdapter.checkIsPreAllocateException(it)
                } == true }) {
                downloadListener.onComplete()
            }
        }
    }

    private class FinishListener(private val downloadListener: GameDownloadListener) :
        (List<FileInfo>) -> Unit {
        /**
         * Each downloaded file switches the notification to completion mode at 100 with its path,
         * so a tap opens the launch intent. The listener is told only after that.
         */
        override fun invoke(files: List<FileInfo>) {
            files.forEach {
                if (it.isDownloaded) {
                    showNotification(
                        downloadListener.getTargetPath(),
                        downloadListener.getSourceUrl(),
                        100,
                        true,
                        it.fileDownloadFullPath
                    )
                }
            }
            downloadListener.onDownloadFinish(files)
        }
    }

    /**
     * Configures the impl in a fixed order: lifecycle cleanup, adapter, ignoreDownloadDir, the
     * caller's own configuration, and last the FileSyncListener that tracks running counts.
     */
    private class CheckUpdateLambda(
        private val lifecycleOwner: LifecycleOwner?,
        private val downloadFunc: (FileDownloadImpl) -> Unit
    ) : (FileDownloadImpl) -> Unit {
        override fun invoke(impl: FileDownloadImpl) {
            lifecycleOwner?.lifecycle?.addObserver(CheckUpdateObserver(impl))

            impl.setDownloadAdapter(okDownloadAdapter)
            impl.ignoreDownloadDir()

            downloadFunc.invoke(impl)

            // 定义监听器
            val listener = FileSyncListener()
            impl.addFileSynchronizeListener(listener)
        }
    }

    /**
     * Runs inside the IO coroutine, so fileDirPath is read when the coroutine executes, not when
     * checkUpdate was called.
     */
    private class CheckUpdateTask(
        private val owner: LifecycleOwner?,
        private val downloadFunc: (FileDownloadImpl) -> Unit,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            FileSynchronizer.checkUpdate(
                fileDirPath,
                CheckUpdateLambda(
                    owner,
                    downloadFunc
                )
            )
        }
    }

    /**
     * Ties listener cleanup to the owner's lifecycle: when the owner is destroyed,
     * releaseOutsideListener is called on the impl.
     */
    private class CheckUpdateObserver(private val impl: FileDownloadImpl) : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // 进行清理操作

            super.onDestroy(owner)
            impl.releaseOutsideListener()
        }
    }

    /**
     * One instance per checkUpdate call. batchSize remembers how many files were added at start,
     * so finish subtracts the same amount; for example, one file moves runningCount from 0 to 1
     * and back to 0.
     */
    private class FileSyncListener : FileSynchronizeStartFinishListener() {
        private var batchSize = 0

        override fun onDownloadFinish(fileInfoList: List<FileInfo>) {
            runningCount -= batchSize

            fileInfoList.forEach {
                if (it is OkDownloadFileInfo) {
                    runningTasks.remove(it)

                    // A completed file is removed from the stored list, matched on retPath, MD5
                    // and URL. An incomplete file is merged back in by retPath, so it stays
                    // recorded.
                    if (it.isDownloaded) {
                        removeUnfinishedTask(it)
                    } else {
                        addUnfinishedTask(it)
                    }
                }
            }
        }

        override fun onDownloadStart(fileInfoList: List<FileInfo>) {
            batchSize = fileInfoList.size
            runningCount += batchSize

            fileInfoList.forEach {
                if (it is OkDownloadFileInfo) {
                    runningTasks.add(it)
                }
            }

            // Starts, or continues, the periodic save of running tasks.
            scheduleRefresh()
        }
    }

    /**
     * @param downloadFilePath 含路径的文件名
     */
    fun showNotification(
        product: String,
        notificationTitle: String,
        progress: Int,
        exists: Boolean,
        downloadFilePath: String = "" //exists为true时有效
    ) {
        // On Android O and later a channel is required. It is re-created on every call with sound,
        // lights and vibration off, which the platform accepts for an existing channel id.
        val builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("Download", "Download Channel", NotificationManager.IMPORTANCE_DEFAULT)
            channel.setSound(null, null) // 无声音
            channel.enableLights(false) // 不闪灯
            channel.enableVibration(false) // 不震动
            (CbgApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)

            NotificationCompat.Builder(CbgApp.getContext(), "Download")
        } else {
            NotificationCompat.Builder(CbgApp.getContext())
        }
        builder.setAutoCancel(false) // 点击后不自动取消
        val remoteViews = RemoteViews(CbgApp.getContext().packageName, R.layout.base_layout_app_upgrade)
        builder.setSmallIcon(R.drawable.app_icon) // 设置顶部状态栏的小图标
        builder.setContent(remoteViews) // 设置通知内容的布局

        remoteViews.setTextViewText(R.id.tv_app_name, notificationTitle)
        remoteViews.setImageViewBitmap(
            R.id.icon, BitmapFactory.decodeResource(
                CbgApp.getContext().resources, R.drawable.app_icon
            )
        )
        // Completion mode needs both exists and a non-empty path: a tap opens
        // createLaunchIntent(product). Otherwise a tap opens LoadingActivity and the text shows
        // the percent, for example progress 42 gives "已下载42%".
        if (exists && downloadFilePath.isNotEmpty()) {
            remoteViews.setTextViewText(R.id.tv_progress, "下载完成，点击进行安装")
            val intent = createLaunchIntent(product)
            // Request code 0 with FLAG_UPDATE_CURRENT, so the extras of the latest completion
            // replace those of any earlier pending intent.
            val pendingIntent =
                PendingIntent.getActivity(
                    CbgApp.getContext(),
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            builder.setContentIntent(pendingIntent)
        } else {
            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                setClass(CbgApp.getContext(), LoadingActivity::class.java)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            val pi =
                PendingIntent.getActivity(CbgApp.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE)
            builder.setContentIntent(pi)
            // 显示下载进度文本
            remoteViews.setTextViewText(R.id.tv_progress, String.format("已下载%s", progress) + "%")
            builder.setContentText(String.format("已下载%s", progress) + "%")
        }

        // 创建通知
        val notificationManager =
            CbgApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = builder.build()
        // FLAG_NO_CLEAR keeps the notification from being swiped away. Fixed id 9998 means each
        // call replaces the previous one, so all downloads share a single notification.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        notificationManager.notify(9998, notification)
    }

    /**
     * 取消或停止下载所有任务
     */
    fun cancelAllTasks() {
        if (!hasRunningTasks()) {
            return
        }

        // Iterates over a copy, so changes to runningTasks during cancellation do not disturb the
        // loop.
        val copy = ArrayList(runningTasks)
        for (task in copy) {
            okDownloadAdapter.cancelTask(task)
        }
    }

    /**
     * 取消或停止下载
     */
    fun cancelTask(cpsGameInfo: CpsGameInfo, retPath: String? = null) {
        // An explicit retPath replaces the default file name and its full path, so the adapter is
        // asked about the same file that was downloaded under that name.
        val cpsFileInfo = if (retPath != null) {
            createFileInfo(cpsGameInfo).apply {
                this.retPath = retPath
                this.fileDownloadFullPath = File(fileDirPath, retPath).absolutePath
            }
        } else {
            createFileInfo(cpsGameInfo)
        }

        okDownloadAdapter.cancelTask(cpsFileInfo)
    }

    val isWifiRequired: Boolean
        get() {
            return okDownloadAdapter.isWifiRequired
        }

    /**
     * 设置允许使用流量下载还是仅wifi下载
     * @param allowMobileData: 是否使用流量下载
     */
    fun setAllowMobileData(allowMobileData: Boolean) {
        // Stored inverted: allowing mobile data clears the Wi-Fi requirement.
        okDownloadAdapter.isWifiRequired = !allowMobileData
    }

    fun cancelNotification() {
        (CbgApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(9998)
    }

    /**
     * 检查更新并下载
     */
    fun checkUpdate(
        lifecycleOwner: LifecycleOwner?,
        downloadFunc: (FileDownloadImpl) -> Unit
    ) {
        // Returns silently, with no listener callback, when the limit is reached.
        if (!canStartMoreTasks()) {
            return
        }

        GlobalScope.launch(
            context = Dispatchers.IO,
            block = CheckUpdateTask(
                lifecycleOwner,
                downloadFunc
            )
        )
    }

    /**
     * 查询游戏包下载进度
     */
    fun getDownloadedPercent(cpsGameInfo: CpsGameInfo, retPath: String? = null): Int {
        // Builds the file info exactly as cancelTask does, so the percent is looked up for the
        // same path.
        val cpsFileInfo = if (retPath != null) {
            createFileInfo(cpsGameInfo).apply {
                this.retPath = retPath
                this.fileDownloadFullPath = File(fileDirPath, retPath).absolutePath
            }
        } else {
            createFileInfo(cpsGameInfo)
        }

        return okDownloadAdapter.findDownloadedPercent(cpsFileInfo)
    }

    /**
     * 判断文件是否下载完整
     * 支持增量合并状态检查，避免重复下载
     */
    fun isDownloadCompleted(cpsGameInfo: CpsGameInfo, retPath: String? = null): Boolean {
        val cpsFileInfo = if (retPath != null) {
            createFileInfo(cpsGameInfo).apply {
                this.retPath = retPath
                this.fileDownloadFullPath = File(fileDirPath, retPath).absolutePath
            }
        } else {
            createFileInfo(cpsGameInfo)
        }

        // 优先检查增量合并完成标记
        val markerFile = File(cpsFileInfo.fileDownloadFullPath + ".incremental_completed")
        if (markerFile.exists()) {
            try {
                val markerContent = markerFile.readText()
                val markerJson = JSONObject(markerContent)
                val fileSize = markerJson.optLong("file_size", -1)
                val completedTime = markerJson.optLong("completed_time", 0)

                // 验证目标文件是否存在且大小一致
                val targetFile = File(cpsFileInfo.fileDownloadFullPath)
                if (targetFile.exists() && targetFile.length() == fileSize) {
                    LogHelper.t(
                        "CpsApkDownloadManager",
                        "Found valid incremental completion marker (size matched: ${fileSize} bytes, completed at: $completedTime)"
                    )
                    return true
                } else {
                    LogHelper.T(
                        "CpsApkDownloadManager",
                        "Incremental marker invalid (target file missing or size mismatch), cleaning up"
                    )
                    // An invalid marker is deleted, then the check falls through to the adapter's
                    // normal completion test.
                    markerFile.delete()
                }
            } catch (e: Exception) {
                LogHelper.k("CpsApkDownloadManager", "Failed to parse incremental marker: ${e.message}")
                // An unreadable or unparsable marker is deleted in the same way.
                markerFile.delete()
            }
        }

        // 回退到常规完成检查
        return okDownloadAdapter.isTaskCompleted(cpsFileInfo)
    }

    /**
     * 获取apk文件, apk文件可能存在或不存在
     */
    fun getApkFile(cpsGameInfo: CpsGameInfo): File {
        val cpsFileInfo = createFileInfo(cpsGameInfo)
        // createFileInfo always sets retPath, so the empty fallback only satisfies the nullable
        // type.
        return File(fileDirPath, cpsFileInfo.retPath ?: "")
    }

    /**
     * 生成 apk 文件名：包名_版本名_版本号.apk
     */
    fun buildApkFileName(cpsGameInfo: CpsGameInfo): String {
        // Example: package com.x.game, version 1.2.0, code 120 gives "com.x.game_1.2.0_120.apk".
        return "${cpsGameInfo.package_name}_${cpsGameInfo.version_name}_${cpsGameInfo.version_code}.apk"
    }

    /**
     * Shared by the query and cancel methods, so they all derive the same name and full path for a
     * given CpsGameInfo.
     */
    private fun createFileInfo(fileInfo: CpsGameInfo): FileInfo {
        return OkDownloadFileInfo().apply {
            fileUrl = fileInfo.download_url
            fileMd5 = fileInfo.md5

            val apkFileName = buildApkFileName(fileInfo)

            retPath = apkFileName

            fileDownloadFullPath = File(fileDirPath, this.retPath).absolutePath
        }
    }

    /**
     * 保存未完成的下载任务列表
     */
    fun saveUnfinishedTasks(newList: List<OkDownloadFileInfo>) {
        // Overwrites the whole stored list under one key; callers pass the complete new list.
        val text = JsonBundleUtils.toJson(newList)
        AsyncStorageHelper.setItem("start_download_but_not_end_list", text)
    }

    /**
     * 读取未完成的下载任务列表
     */
    fun getUnfinishedTasks(): List<OkDownloadFileInfo> {
        val list = ArrayList<OkDownloadFileInfo>()
        // A missing or malformed stored value leaves the list empty instead of throwing.
        try {
            list.addAll(JsonBundleUtils.parseList(
                AsyncStorageHelper.getItem("start_download_but_not_end_list"),
                Array<OkDownloadFileInfo>::class.java
            ))
        } catch (th: Throwable) {
        }
        return list
    }

    private fun addUnfinishedTask(fileInfo: OkDownloadFileInfo) {
        val newTasks = ArrayList<OkDownloadFileInfo>()

        newTasks.add(fileInfo)

        mergeAndSave(newTasks)
    }

    /**
     * 从未完成列表中移除已完成的任务
     */
    private fun removeUnfinishedTask(fileInfo: FileInfo) {
        val all = getUnfinishedTasks()

        val keep = ArrayList<OkDownloadFileInfo>()

        if (all.isNotEmpty()) {
            all.forEach {
                // All three fields must match; an entry that shares only the retPath is kept.
                val isSameTask = it.retPath == fileInfo.retPath && it.fileMd5 == fileInfo.fileMd5 && it.fileUrl == fileInfo.fileUrl
                if (!isSameTask) {
                    keep.add(it)
                }
            }
        }

        saveUnfinishedTasks(keep)
    }

    fun hasRunningTasks(): Boolean {
        return runningCount > 0
    }

    fun canStartMoreTasks(): Boolean {
        // At most two running files are allowed before checkUpdate refuses new work.
        val mDownloadLimit = 2 //允许同时下载的任务数量
        return runningCount < mDownloadLimit
    }

    /**
     * New tasks go first, and old entries whose retPath appears among them are dropped. Example:
     * stored [a.apk, b.apk] plus new [b.apk] gives [new b.apk, a.apk]. Old entries with a null
     * retPath are always kept.
     */
    private fun mergeAndSave(newTasks: ArrayList<OkDownloadFileInfo>) {
        val oldTasks = getUnfinishedTasks()

        val filePathSet = newTasks.mapNotNull { it.retPath }.toSet()

        val filteredOldTasks = oldTasks.filterNot { oldTask ->
            oldTask.retPath in filePathSet
        }

        val mergedList = ArrayList<OkDownloadFileInfo>()
        mergedList.addAll(newTasks)
        mergedList.addAll(filteredOldTasks)

        saveUnfinishedTasks(mergedList)
    }

    /**
     * 获取原生 OkDownload 任务进度信息
     * @param product 产品标识
     * @param fileName 文件相对路径
     * @return 包含任务进度的 JSON 字符串
     */
    fun getDownloadProgressInfo(product: String, fileName: String): String {
        // The log keeps only the first 100 characters. On failure the caller still gets JSON with
        // download_type "error", percent 0 and the message.
        return try {
            val filePath = File(fileDirPath, fileName).absolutePath
            val progressInfo = OkDownloadAdapter.getDownloadProgressInfo(filePath)
            LogHelper.t("CpsApkDownloadManager", "Get download progress for $product: ${progressInfo.take(100)}...")
            progressInfo
        } catch (ex: Exception) {
            LogHelper.k("CpsApkDownloadManager", "Failed to get download progress info: ${LogHelper.p(ex)}")
            JSONObject().apply {
                put("download_type", "error")
                put("percent", 0)
                put("error", ex.message ?: "Unknown error")
            }.toString()
        }
    }

    /**
     * 构建下载完成后跳转的 Intent
     * 根据 RN 状态决定使用 HomeActivity 或 CbgReactHomeActivity
     */
    private fun createLaunchIntent(downloadProduct: String): Intent {
        // The target activity depends on CbgReactStateHelper.refreshUseFullRN(). The extras mark
        // the launch as coming from a finished CPS APK download and name the product.
        val intent = Intent().apply {
            val targetClass = if (CbgReactStateHelper.refreshUseFullRN()) {
                CbgReactHomeActivity::class.java
            } else {
                HomeActivity::class.java
            }
            setClass(CbgApp.getContext(), targetClass)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK

            putExtra("from_install_cps_apk", true)
            putExtra("download_product", downloadProduct)
        }
        return intent
    }
}
