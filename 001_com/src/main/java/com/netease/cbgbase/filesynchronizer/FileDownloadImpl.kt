/*
 * Downloads a list of remote files into a file_download folder under a given directory, then moves
 * them into that directory, backing up replaced files under old and rolling back on failure.
 * Callers first call getFileInfoList, which pulls candidates from a registered fetch lambda, drops
 * any whose retPath leaves the folders, and records files already present in downloadedFileList.
 * downloadFile then runs every remaining file in parallel on IO coroutines with retries and
 * checks, and reports to the listeners in downloadListeners. After a full success the files are
 * recorded and, with applyImmediately, moved at once; otherwise applyDownloadFile() moves
 * downloadedFileList later.
 */
package com.netease.cbgbase.filesynchronizer

import com.netease.cbgbase.filesynchronizer.fileinterface.IDownloadAdapter
import com.netease.cbgbase.filesynchronizer.fileinterface.IFileChecker
import com.netease.cbgbase.filesynchronizer.fileinterface.IFileDownLoad
import com.netease.cbgbase.filesynchronizer.fileinterface.IFileRecord
import com.netease.cbgbase.filesynchronizer.fileinterface.synchronize.IFileSynchronizeListener
import com.netease.cbgbase.filesynchronizer.ktExt.no
import com.netease.cbgbase.filesynchronizer.ktExt.second
import com.netease.cbgbase.filesynchronizer.ktExt.yes
import com.netease.cbgbase.filesynchronizer.ktExt.yesOrNull
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.filesynchronizer.model.FileProgressInfo
import java.io.File
import java.security.InvalidParameterException
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 是对整个下载流程的封装，外部只需要调用 [downloadFile] 接口，如果需要知道下载进度和下载结果，可以实现[IFileSynchronizeListener]并通过[addFileSynchronizeListener]注册
 * 如果需要实际处理下载到本地后的文件，有两种方法，
 * 1. 将[applyImmediately]参数设置为true，此时会将下载的文件移动到applyDir下，并且保持文件所在的相对路径和远端下载的retPath一致
 * 2. 将[applyImmediately]参数设置为false，调用[applyDownloadFile]接口，返回是否移动成功
 * 下载到的文件先存放在download文件夹下，并且保持和远端下载的retPath一致
 */
open class FileDownloadImpl(private val filePath: String, private var downloadAdapter: IDownloadAdapter = CbgDownloadAdapter()) :
    IFileDownLoad {

    companion object {
        private const val TAG = "FileDownloadImpl"

        /**
         * Builds the folder that downloads are written to: for applyDir "/data/app" it returns the
         * absolute path of "/data/app/file_download". The init block uses this same layout.
         */
        fun getFileDownloadDirectory(applyDir: String): String {
            return File("$applyDir/file_download").absolutePath
        }
    }

    /**
     * When true, buildDownloadRetFullPath writes downloads straight into the apply folder, so
     * applyDownloadFile treats each one as the same file and moves nothing. It must be set before
     * getFileInfoList, which fixes each fileDownloadFullPath.
     */
    private var _ignoreDownloadDir = false
    private val _fileApplyDirectory: File
    private val _fileDownloadDirectory: File
    /**
     * Backup folder "old" under filePath; applyDownloadFile moves replaced files here at the same
     * relative path and moves them back on rollback.
     */
    private val _oldFileDirectory: File

    // 当前下载任务中，已下载完成的文件的fileInfo列表
    var downloadedFileList: ArrayList<FileInfo> = ArrayList()

    // 下载开始时的回调
    internal var onDownloadStart: ((fileInfoList: List<FileInfo>) -> Unit)? = null

    // 下载一个文件回调进度时的回调
    internal var onDownloadFileProgress: ((FileProgressInfo) -> Unit)? = null

    // 查看当前文件文件数量的下载进度，其中，isCurrentSuccess为true并不表示当前下载的文件一定是成功的，很有可能是fileChecker返回的true
    internal var onDownloadFileListProgress: ((currentProgress: Int, leftProgress: Int, totalProgress: Int,
    isCurrentSuccess: Boolean) -> Unit)? = null

    // 生命周期1： 每次单个文件下载尝试结束后、还未应用替换本地资源时回调，如果在此回调后文件未标记为已下载，那么会重试下载
    internal var beforeOneFileDownloaded: ((fileInfo: FileInfo) -> Unit)? = null

    // 周期2：下载+校验全部完成时回调
    internal var onDownloadSuccess: (() -> Unit)? = null

    // 周期3： 下载失败
    internal var onDownloadFailed: ((failFileList: List<FileInfo>) -> Unit)? = null

    // 周期4： 更新结束，无论成功或者失败，都会执行
    internal var onDownloadFinish: ((fileInfoList: List<FileInfo>) -> Unit)? = null

    /**
     * Supplies the whole candidate list; getFileInfoList prefers it over onFetchSingleResource.
     */
    private var onFetchResource: (() -> List<FileInfo>)? = null

    /**
     * Fills in one blank FileInfo created by getFileInfoList; used only when onFetchResource is
     * unset.
     */
    private var onFetchSingleResource: ((out: FileInfo) -> Unit)? = null

    // 是否是强制 forceUpdate
    open var isForceUpdate = false

    // 用来标识本次的更新产生的文件是否都已下载好
    private var isFileReady = false

    // 是否立即使用，在更新和下载后，直接去更换到apply下
    open var applyImmediately = false

    // 校验接口，可以在此接口实现特定的下载校验功能
    var fileChecker: IFileChecker? = null

    // 已下载记录接口，下载成功后保存下载记录
    var fileRecord: IFileRecord? = null

    /**
     * Resolves retPath against the canonical base and accepts it only if the result lies strictly
     * below base. For base /data/app, "a/b.txt" gives /data/app/a/b.txt and passes. "../x" gives
     * /data/x and "." gives /data/app itself; both fail, because the prefix must be the base path
     * plus a separator.
     */
    private fun isInsideDirectory(base: File, retPath: String): Boolean {
        val baseDirectory = base.canonicalFile
        val target = File(baseDirectory, retPath).canonicalFile
        return target.path.startsWith(baseDirectory.path + File.separator)
    }

    private fun buildDownloadRetFullPath(retPath: String): String {
        return if (_ignoreDownloadDir) {
            File(_fileApplyDirectory, retPath).path
        } else {
            File(_fileDownloadDirectory, retPath).path
        }
    }

    /**
     * Runs before the listener init block below, since Kotlin runs initializers and init blocks in
     * declaration order. The three folders are created only when the apply folder is missing; if
     * it already exists, file_download and old are not created here, and applyDownloadFile creates
     * the parent folders of the paths it moves into.
     */
    init {
        // 创建目录
        _fileApplyDirectory = File(filePath)
        _fileDownloadDirectory = File(getFileDownloadDirectory(filePath))
        _oldFileDirectory = File("$filePath/old")
        if (!(_fileApplyDirectory.exists() && _fileApplyDirectory.isDirectory)) {
            val isCommonSuccess = _fileApplyDirectory.mkdirs()
            val isDownloadSuccess = _fileDownloadDirectory.mkdirs()
            val isBackupSuccess = _oldFileDirectory.mkdirs()
            (isCommonSuccess && isDownloadSuccess && isBackupSuccess).no {

            }
        }
    }

    /**
     * Later attempts use the new adapter; realDownloadSingleFile reads this field on every
     * attempt, so retries already running may switch to it.
     */
    fun setDownloadAdapter(downloadAdapter: IDownloadAdapter) {
        this.downloadAdapter = downloadAdapter
    }

    /**
     * Recurses through directories via listFiles and deletes each existing file it reaches; used
     * only to wipe the three folders after a failed rollback.
     */
    private fun deleteFile(file: File) {
        file.isDirectory.yes {
            file.listFiles().forEach {
                deleteFile(it)
            }
        }.no {
            file.exists().yes { file.delete() }
        }
    }

    // 每个文件在IO线程并行下载，全部结束后返回下载失败的文件列表
    private suspend fun downloadSuspend(list: List<FileInfo>): List<FileInfo> {

        // Marks the start of a run for the rate limit in shouldUpdate.
        lastRequestTime = System.currentTimeMillis()
        val totalFileListCount = list.size
        var leftFileProgress = totalFileListCount
        val failedList = ArrayList<FileInfo>()
        // The parent coroutine runs on the main thread and only launches children; each child
        // downloads on Dispatchers.IO. Because a launched child must finish before its parent
        // completes, job.join() below returns only after every file has ended.
        val job = GlobalScope.launch(Dispatchers.Main) {
            FileSynchronizer.logImpl?.d(TAG, "with context scope thread = ${Thread.currentThread().name}")

            list.forEachIndexed { index, fileInfo ->
                launch(Dispatchers.IO) {
                    FileSynchronizer.logImpl?.d(TAG, "foreach ${index} , with context scope thread = ${Thread.currentThread().name}")
                    // currentFileProgress starts as the list index and is later overwritten by the
                    // adapter's progress values; leftFieListCount holds whatever leftFileProgress
                    // is when this IO coroutine starts.
                    val fileProgressInfo = FileProgressInfo().apply {
                        currentFileProgress = index
                        leftFieListCount = leftFileProgress
                        this.totalFileListCount = totalFileListCount
                    }

                    // 重试下载，直到下载并且校验成功
                    var isDownLoadSuccess = false
                    // retryTime counts extra tries: retryTime 2 allows three attempts and 0 still
                    // allows one, while a negative value allows none and the file counts as
                    // failed.
                    val realRetryTime = fileInfo.retryTime + 1

                    for (i in 0 until realRetryTime) {
                        isDownLoadSuccess = realDownloadSingleFile(fileInfo, fileProgressInfo)
                        // Listeners run here on the IO thread after each attempt, before anything
                        // is applied. Success is then read from fileInfo.isDownloaded, not from
                        // the attempt's result, so a listener can reject a good download and force
                        // another try.
                        beforeOneFileDownloaded(fileInfo)
                        // 如果beforeOneFileDownloaded中将isDownloaded置为false
                        // 那么本次循环结束后需要重新下载，直到retry次数达到
                        // 就会将failedList添加
                        isDownLoadSuccess = fileInfo.isDownloaded
                        if (isDownLoadSuccess) {
                            break
                        }
                    }

                    isDownLoadSuccess.no {
                    }

                    // The counter and failedList change only inside this main-thread block, so the
                    // parallel IO coroutines never update them at the same time.
                    // leftFileProgress-- passes the value before decrementing: with three files,
                    // the ends report 3, 2 and 1 in completion order, while index is each file's
                    // list position.
                    withContext(Dispatchers.Main) {
                        FileSynchronizer.logImpl?.d(TAG, "download one file end ${index}: ${Thread.currentThread().name}")
                        notifyDownloadFileListProgress(index, leftFileProgress--, totalFileListCount, isDownLoadSuccess)
                        isDownLoadSuccess.yes {
                        }.no {
                            failedList.add(fileInfo)
                        }
                    }
                }
            }
        }

        job.join()
        return failedList
    }

    /**
     * Returns true when the file still has to be downloaded. It rejects a null or empty retPath
     * and any retPath that leaves the apply, file_download or old folder, then sets
     * fileDownloadFullPath. If checkExist reports the file already present, it adds the file to
     * downloadedFileList and returns false, so getFileInfoList drops it.
     */
    private fun filterFileInfo(info: FileInfo): Boolean {
        // 检测数据的合法性
        val retPath = info.retPath
        if (retPath == null || retPath.isEmpty()) {
            return false
        }
        val retPathTem = info.retPath
        retPathTem ?: return false
        if (!isInsideDirectory(_fileApplyDirectory, retPathTem) ||
            !isInsideDirectory(_fileDownloadDirectory, retPathTem) ||
            !isInsideDirectory(_oldFileDirectory, retPathTem)) {
            FileSynchronizer.logImpl?.d(TAG, "file path is outside of the directory: $retPathTem")
            return false
        }
        info.fileDownloadFullPath = buildDownloadRetFullPath(retPathTem)
        // 如果文件存在，且文件已与远端校验成功，那么不需要重新下载
        val isExist = checkExist(info)
        isExist.yes {
            FileSynchronizer.logImpl?.d(TAG, "file has exists in download dir: " + info.fileDownloadFullPath)
            downloadedFileList.add(info)
        }
        return !isExist
    }

    /**
     * Like the other notify methods, walks downloadListeners in insertion order, so the bridge to
     * the onXxx lambdas comes first unless the list was replaced.
     */
    private fun notifyDownloadFailed(failedList: List<FileInfo>) {
        for (listener in downloadListeners) {
            listener.onDownloadFailed(failedList)
        }
    }

    private fun notifyDownloadFileListProgress(currentProgress: Int, leftProgress: Int, totalProgress: Int,
            isCurrentSuccess: Boolean) {
        for (listener in downloadListeners) {
            listener.onDownloadFileListProgress(currentProgress, leftProgress, totalProgress, isCurrentSuccess)
        }
    }

    private fun notifyDownloadFinish(fileInfo: List<FileInfo>) {
        for (listener in downloadListeners) {
            listener.onDownloadFinish(fileInfo)
        }
    }

    private fun notifyDownloadStart(fileInfo: List<FileInfo>) {
        for (listener in downloadListeners) {
            listener.onDownloadStart(fileInfo)
        }
    }

    private fun notifyDownloadSuccess() {
        for (listener in downloadListeners) {
            listener.onDownloadSuccess()
        }
    }

    /**
     * Unlike the other notify methods, this one is called from the IO coroutines in
     * downloadSuspend, so listeners receive this event off the main thread.
     */
    private fun beforeOneFileDownloaded(fileInfo: FileInfo) {
        for (listener in downloadListeners) {
            listener.beforeOneFileDownloaded(fileInfo)
        }
    }

    /**
     * Start time of the latest downloadSuspend; -1 makes the first shouldUpdate call pass.
     */
    private var lastRequestTime: Long = -1L

    /**
     * True when forced, or when at least the 10.second() interval has passed since the last
     * download run began; this check never updates lastRequestTime itself.
     */
    override fun shouldUpdate(): Boolean {
        if (isForceUpdate) {
            return true
        }
        return System.currentTimeMillis() - lastRequestTime >= 10.second()
    }

    /**
     * Makes one attempt through the adapter and then validates the result with fileChecker. The
     * adapter's progress is forwarded only when the value changes, and it goes straight to the
     * onDownloadFileProgress lambda, not through downloadListeners. Only a passed check sets
     * fileInfo.isDownloaded and returns true; a failed check deletes the downloaded file, so the
     * next attempt starts over.
     */
    private suspend fun realDownloadSingleFile(fileInfo: FileInfo, fileProgressInfo: FileProgressInfo): Boolean {
        var isDownloadSuccess = false
        val downloadResult = downloadAdapter.downloadFile(fileInfo) {
            if (fileProgressInfo.currentFileProgress != it) {
                FileSynchronizer.logImpl?.d(TAG, "download file notify progress：${it}")
                fileProgressInfo.currentFileProgress = it
                onDownloadFileProgress?.invoke(fileProgressInfo)
            }
        }
        downloadResult.yes {
            // 下载成功，检测下载文件的完整性
            val fileAfterDownload = File(fileInfo.fileDownloadFullPath)
            FileSynchronizer.logImpl?.d(TAG, "download file success, prepare to check validation, download path = ${fileAfterDownload.path}")
            val checkIsValid = fileChecker?.checkDownloadFileValid(fileInfo, fileAfterDownload)
            checkIsValid.yesOrNull {
                FileSynchronizer.logImpl?.d(TAG, "file check is valid:" + fileInfo.fileUrl)
                fileInfo.isDownloaded = true
                isDownloadSuccess = true
            }.no {
                FileSynchronizer.logImpl?.d(TAG, "file check is invalid:" + fileInfo.fileUrl)
                fileAfterDownload.delete()
            }
        }.no {
            FileSynchronizer.logImpl?.d(TAG, "download file error")
        }
        return isDownloadSuccess
    }

    /**
     * A file counts as already present only when both fileChecker and fileRecord are set and the
     * checker agrees; if either is missing, every candidate is downloaded again.
     */
    private fun checkExist(fileInfo: FileInfo): Boolean {
        return fileChecker?.let { checker ->
            fileRecord?.let { record ->
                checker.checkDownloadedFileExist(fileInfo, record)
            } ?: false
        } ?: false
    }

    /**
     * Moves each file from its download path to apply/retPath, first moving any existing apply
     * file to old/retPath. On the first failure, every file in backupList whose old copy exists is
     * moved back. If that rollback fails, the apply, file_download and old folders are all
     * emptied. An empty list returns true.
     */
    private fun applyDownloadFile(fileInfoList: List<FileInfo>): Boolean {
        if (fileInfoList.isEmpty()) {
            return true
        }
        var isMoveSuccess = false
        var hasFailed = false
        val backupList = ArrayList<FileInfo>()
        fileInfoList.forEach {
            if (hasFailed) {
                return@forEach
            }
            val relativePath = it.retPath
            // A file with a missing retPath, or one that leaves the apply or old folder, is
            // skipped without setting hasFailed.
            if (relativePath == null || !isInsideDirectory(_fileApplyDirectory, relativePath) ||
                !isInsideDirectory(_oldFileDirectory, relativePath)) {
                FileSynchronizer.logImpl?.d(TAG, "file path is outside of the directory: $relativePath")
                return@forEach
            }
            // Uses the path that filterFileInfo fixed, and rebuilds it from retPath only when that
            // path is empty.
            val downloadPath = if (it.fileDownloadFullPath.isNotEmpty()) {
                it.fileDownloadFullPath
            } else {
                val retPath = it.retPath
                retPath ?: return@forEach
                buildDownloadRetFullPath(retPath)
            }
            val applyPath = "${_fileApplyDirectory.path}${File.separator}${it.retPath}"
            val oldFilePath = "${_oldFileDirectory.path}${File.separator}${it.retPath}"
            FileSynchronizer.logImpl?.d(TAG, "downloadPath = $downloadPath, applyPath = $applyPath, oldFilePath = $oldFilePath")
            val applyFile = File(applyPath)
            val oldFile = File(oldFilePath)
            val downloadFile = File(downloadPath)
            // True when downloads went straight into the apply folder via ignoreDownloadDir; then
            // nothing is backed up or moved, and the file counts as applied.
            val isSameFile = downloadFile.canonicalFile == applyFile.canonicalFile
            // 先将本地文件mv到old文件夹下备份
            isMoveSuccess = if (applyFile.exists() && !isSameFile) {
                val oldFileDirectory = File(oldFile.parent)
                (oldFileDirectory.exists() && oldFileDirectory.isDirectory).no {
                    oldFileDirectory.mkdirs()
                }
                applyFile.renameTo(oldFile).also {
                    FileSynchronizer.logImpl?.d(TAG, "move old == $it")
                }
            } else {
                true
            }
            // 再将下载文件命名为本地文件名称
            if (isMoveSuccess && !isSameFile) {
                val applyFileDirectory = File(applyFile.parent)
                (applyFileDirectory.exists() && applyFileDirectory.isDirectory).no {
                    applyFileDirectory.mkdirs()
                }
                isMoveSuccess = downloadFile.renameTo(applyFile)
                // Added whether or not the rename worked, so a file whose move failed after its
                // backup still gets its old copy restored during rollback.
                backupList.add(it)
                FileSynchronizer.logImpl?.d(TAG, "apply new == $isMoveSuccess")
            }
            if (!isMoveSuccess) {
                FileSynchronizer.logImpl?.d(TAG, "apply 失败，file = ${it.retPath}")
                // The first file that fails stops the loop. Files after it are left untouched,
                // and the files already replaced are rolled back below.
                hasFailed = true
                return@forEach
            }
        }
        if (hasFailed) {
            FileSynchronizer.logImpl?.d(TAG, "apply 失败，尝试回滚")
            // Reset so that the rollback alone decides whether the folders are wiped; each restore
            // is ANDed in, so one failed rename makes it false.
            isMoveSuccess = true
            backupList.forEach {
                val applyPath = "${_fileApplyDirectory.path}${File.separator}${it.retPath}"
                val oldFilePath = "${_oldFileDirectory.path}${File.separator}${it.retPath}"
                val applyFile = File(applyPath)
                val oldFile = File(oldFilePath)
                oldFile.exists().yes {
                    val path = applyFile.parent
                    path?.let {
                        val applyFileDirectory = File(path)
                        (applyFileDirectory.exists() && applyFileDirectory.isDirectory).no {
                            applyFileDirectory.mkdirs()
                        }
                        isMoveSuccess = oldFile.renameTo(applyFile) && isMoveSuccess
                    }
                }
            }
        }
        if (!isMoveSuccess) {
            FileSynchronizer.logImpl?.d(TAG, "回滚失败，删除当前下载任务的apply/download/old目录下的所有文件")
            deleteFile(_fileApplyDirectory)
            deleteFile(_fileDownloadDirectory)
            deleteFile(_oldFileDirectory)
        }

        // True only if no file failed and the last move or rollback step succeeded.
        return isMoveSuccess && !hasFailed
    }

    /**
     * Must be called before getFileInfoList to take effect, since that is where download paths are
     * fixed.
     */
    fun ignoreDownloadDir() {
        this._ignoreDownloadDir = true
    }

    /**
     * An empty list fires only onDownloadFinish, synchronously and without onDownloadStart.
     * Otherwise the run happens in a main-thread coroutine: start, parallel download, then success
     * or failure, and finish last in both cases.
     */
    override fun downloadFile(fileInfoList: List<FileInfo>) {
        FileSynchronizer.logImpl?.d(TAG, "downloadFile")
        if (fileInfoList.isEmpty()) {
            FileSynchronizer.logImpl?.d(TAG, "download file list size is empty, return finish")
            notifyDownloadFinish(fileInfoList)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            isFileReady = false
            val backupFileList = ArrayList<FileInfo>().apply { addAll(fileInfoList) }
            // 下载开始
            notifyDownloadStart(fileInfoList)
            // 开始下载
            if (fileInfoList.isEmpty()) {
                FileSynchronizer.logImpl?.d(TAG, "download finish")
                notifyDownloadFinish(backupFileList)
            } else {
                // Suspends this main-thread coroutine, not the thread, until every file has ended.
                val failedList = downloadSuspend(fileInfoList)
                isFileReady = failedList.isEmpty()
                if (isFileReady) {
                    // Added on top of the already-present files that filterFileInfo put here, so a
                    // later applyDownloadFile() moves both.
                    downloadedFileList.addAll(fileInfoList)
                    FileSynchronizer.logImpl?.d(TAG, "download success")
                    // The record is saved only after every file succeeded, and before listeners
                    // hear of the success.
                    fileRecord?.saveFileRecord(fileInfoList)
                    notifyDownloadSuccess()
                    applyImmediately.yes {
                        FileSynchronizer.logImpl?.d(TAG, "begin apply")
                        // Applies only this run's list, not downloadedFileList; the result is not
                        // passed to listeners.
                        applyDownloadFile(fileInfoList)
                        FileSynchronizer.logImpl?.d(TAG, "end apply")
                    }
                } else {
                    FileSynchronizer.logImpl?.d(TAG, "download fail")
                    notifyDownloadFailed(failedList)
                }

                FileSynchronizer.logImpl?.d(TAG, "download finish")
                notifyDownloadFinish(fileInfoList)
            }
        }
    }

    /**
     * Clears downloadedFileList, then builds the candidates from onFetchResource, or else from one
     * FileInfo filled by onFetchSingleResource. It keeps only the files that filterFileInfo says
     * still need downloading, and throws InvalidParameterException when neither lambda is set.
     * Call it before downloadFile and pass its result on.
     */
    override fun getFileInfoList(): List<FileInfo> {
        downloadedFileList.clear()
        return onFetchResource?.let { func ->
            func()?.toList()?.mapNotNull {
                return@mapNotNull if (filterFileInfo(it)) {
                    it
                } else {
                    null
                }
            }?.toList()
        } ?: onFetchSingleResource?.let { func ->
            val list = ArrayList<FileInfo>()
            val it = FileInfo()
            func(it)
            list.add(it)
            list.toList().mapNotNull {
                return@mapNotNull if (filterFileInfo(it)) {
                    it
                } else {
                    null
                }
            }.toList()
        } ?: throw InvalidParameterException("必须实现 onFetchResource 或 onFetchSingleResource")
    }

    // region 外部注册回调的方法
    fun beforeOneFileDownloaded(onOneFileDownloaded: (fileInfo: FileInfo) -> Unit) {
        this.beforeOneFileDownloaded = onOneFileDownloaded
    }

    /**
     * Like beforeOneFileDownloaded above, each registration method keeps one lambda per event;
     * registering again replaces the previous one.
     */
    fun onDownloadStart(onDownloadStart: (fileInfoList: List<FileInfo>) -> Unit) {
        this.onDownloadStart = onDownloadStart
    }

    fun onDownloadFileProgress(onDownloadProgress: (FileProgressInfo) -> Unit) {
        this.onDownloadFileProgress = onDownloadProgress
    }

    fun onDownloadFileListProgress(onDownloadFileListProgress: (currentProgress: Int, leftProgress: Int, totalProgress: Int,
            isCurrentSuccess: Boolean) -> Unit) {
        this.onDownloadFileListProgress = onDownloadFileListProgress
    }

    fun onDownloadSuccess(onDownloadSuccess: () -> Unit) {
        this.onDownloadSuccess = onDownloadSuccess
    }

    fun onDownloadFailed(onDownloadFailed: (failFileList: List<FileInfo>) -> Unit) {
        this.onDownloadFailed = onDownloadFailed
    }

    fun onDownloadFinish(onDownloadFinish: (fileInfoList: List<FileInfo>) -> Unit) {
        this.onDownloadFinish = onDownloadFinish
    }

    fun onFetchResource(onFetchResource: () -> List<FileInfo>) {
        this.onFetchResource = onFetchResource
    }

    fun onFetchSingleResource(onFetchSingleResource: (out: FileInfo) -> Unit) {
        this.onFetchSingleResource = onFetchSingleResource
    }

    /**
     * Clears the lambdas that the bridge forwards to; beforeOneFileDownloaded is left set.
     */
    fun releaseOutsideListener() {
        onDownloadStart = null
        onDownloadSuccess = null
        onDownloadFileProgress = null
        onDownloadFileListProgress = null
        onDownloadFailed = null
        onDownloadFinish = null
        onFetchResource = null
        onFetchSingleResource = null
    }

    // endregion

    // region 内部注册回调的接口
    private val _downloadListener: IFileSynchronizeListener
    /**
     * Starts out holding only the bridge listener; the property is public and mutable, so callers
     * may also replace the whole list.
     */
    var downloadListeners: ArrayList<IFileSynchronizeListener>

    init {
        // Bridge that forwards each listener event to the matching lambda and does nothing for
        // events whose lambda is unset.
        _downloadListener = object : IFileSynchronizeListener {

            override fun beforeOneFileDownloaded(fileInfo: FileInfo) {
                this@FileDownloadImpl.beforeOneFileDownloaded?.invoke(fileInfo)
            }

            override fun onDownloadStart(fileInfoList: List<FileInfo>) {
                this@FileDownloadImpl.onDownloadStart?.invoke(fileInfoList)
            }

            override fun onDownloadFileListProgress(
                currentProgress: Int,
                leftProgress: Int,
                totalProgress: Int,
                isCurrentSuccess: Boolean
            ) {
                this@FileDownloadImpl.onDownloadFileListProgress?.invoke(
                        currentProgress, leftProgress, totalProgress, isCurrentSuccess)
            }

            override fun onDownloadSuccess() {
                this@FileDownloadImpl.onDownloadSuccess?.invoke()
            }

            override fun onDownloadFailed(failedList: List<FileInfo>) {
                this@FileDownloadImpl.onDownloadFailed?.invoke(failedList)
            }

            override fun onDownloadFinish(fileInfoList: List<FileInfo>) {
                this@FileDownloadImpl.onDownloadFinish?.invoke(fileInfoList)
            }
        }
        downloadListeners = arrayListOf(_downloadListener)
    }

    /**
     * Ignores a listener already in the list, as judged by equals.
     */
    fun addFileSynchronizeListener(listener: IFileSynchronizeListener) {
        if (!downloadListeners.contains(listener)) {
            downloadListeners.add(listener)
        }
    }

    fun removeFileSynchronizeListener(listener: IFileSynchronizeListener) {
        downloadListeners.remove(listener)
    }
    // endregion

    // region public method
    fun applyDownloadFile(): Boolean {
        // Applies downloadedFileList, which holds the files getFileInfoList found already present,
        // plus the fetched files after a fully successful downloadFile; returns the private
        // applyDownloadFile's result.
        FileSynchronizer.logImpl?.d(TAG, "applyDownloadFile")
        return applyDownloadFile(downloadedFileList)
    }
// endregion
}
