/*
 * Process-wide entry point for keeping local files in line with remote ones. init must run first:
 * it keeps the application context and installs an OkDownload singleton with 60-second timeouts.
 * checkUpdate builds a FileDownloadImpl wired to the shared record and checker, lets the caller
 * configure it, and downloads only files not already in flight. _fileDownloadingList is the state
 * shared across calls: a key is added before a download starts and removed when the listener
 * reports that file finished.
 */
package com.netease.cbgbase.filesynchronizer

import android.annotation.SuppressLint
import android.content.Context
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.connection.DownloadConnection
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection
import com.netease.cbgbase.filesynchronizer.fileinterface.synchronize.FileSynchronizeStartFinishListener
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * FileSynchronizer 可以实现文件同步. 文件同步执行效果：
 * 1、能根据文件url及md5判端本地文件是否为最新版，不需要就保证本地有该文件即可
 * 2、领域分为判断及下载两个，对应着两个接口IFileChecker、IDownloadAdapter
 * 3、维护所有下载中的文件，防止重复下载，注意在下载任务取消后记得清空
 * */
@SuppressLint("StaticFieldLeak")
object FileSynchronizer {
    const val TAG = "FileSynchronizer"
    const val FILE_KEY = "_csf_"
    /**
     * Both lazies are private and used only by checkUpdate, so every FileDownloadImpl shares one
     * record and one checker.
     */
    private val _defaultFileRecord: LocalFileRecord by lazy {
        LocalFileRecord()
    }
    private val _defaultFileChecker: FileCheckerImpl by lazy {
        FileCheckerImpl()
    }
    /**
     * Holds the application context, not the caller's, and is set only by init. Reading it before
     * init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    /**
     * 维护所有下载中的文件列表
     * */
    internal val _fileDownloadingList: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /**
     * While this is null, every log call is skipped through ?. So if injectLogHelper runs after
     * init, the OkDownload setup messages are never logged.
     */
    var logImpl: ILog? = null
    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
        // 为大文件下载配置 OkDownload
        initOkDownloadForLargeFiles()
    }

    /**
     * 初始化 OkDownload 以支持大文件下载
     */
    private fun initOkDownloadForLargeFiles() {
        try {
            // 创建自定义 OkHttpClient，配置单个超时时间为 60 秒
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS) // 60 秒连接超时
                .readTimeout(60, TimeUnit.SECONDS)    // 60 秒读取超时
                .writeTimeout(60, TimeUnit.SECONDS)   // 60 秒写入超时
                .pingInterval(20, TimeUnit.SECONDS)   // 20 秒心跳间隔
                .retryOnConnectionFailure(true)       // 启用连接失败重试
                .build()

            // 创建自定义 DownloadConnection 工厂
            val connectionFactory = object : DownloadConnection.Factory {
                // Each URL gets a connection built from the shared client's builder, so every
                // connection keeps the timeouts and retry setting above.
                override fun create(url: String): DownloadConnection {
                    return DownloadOkHttp3Connection.Factory()
                        .setBuilder(okHttpClient.newBuilder())
                        .create(url)
                }
            }

            // 构建并设置 OkDownload 单例
            val okDownloadBuilder = OkDownload.Builder(context)
                .connectionFactory(connectionFactory)
            
            val okDownload = okDownloadBuilder.build()
            // Any exception from building or installing the singleton is caught below and only
            // logged, so init does not throw from this step.
            OkDownload.setSingletonInstance(okDownload)
            logImpl?.i(
                TAG,
                "OkDownload initialized: timeout=60s (connect/read/write), retry=true"
            )
        } catch (e: Exception) {
            logImpl?.e(TAG, "Failed to initialize OkDownload: ${e.message}")
        }
    }

    /**
     * downloadFunc runs on the new FileDownloadImpl after the record and checker are set, so the
     * caller's block can override them.
     */
    fun checkUpdate(fileDirectory: String, downloadFunc: FileDownloadImpl.() -> Unit) {
        logImpl?.d(TAG, "checkUpdate")
        val fileDownload = FileDownloadImpl(fileDirectory)
        fileDownload.fileRecord = _defaultFileRecord
        fileDownload.fileChecker = _defaultFileChecker
        downloadFunc.invoke(fileDownload)
        // When no update is needed, nothing is claimed, no listener is added and nothing is
        // downloaded.
        if (fileDownload.shouldUpdate()) {
            val fileList = fileDownload.getFileInfoList().toMutableList()
            // 将下载中的去掉，不重复下载，下载成功或取消的文件会被移除列表
            val removeList = mutableListOf<FileInfo>()
            // Checking and adding under one lock keeps two concurrent checkUpdate calls from
            // claiming the same file. A key is retPath followed by md5: a/b.json with md5 abc
            // gives a/b.jsonabc, so a new md5 for the same path counts as a separate download.
            synchronized(_fileDownloadingList) {
            fileList.forEach {
                if (_fileDownloadingList.contains("${it.retPath}${it.fileMd5}")) {
                    logImpl?.d(TAG, "onDownloadStart ---> 下载中队列已存在，不需要重复下载：${it.retPath}, ${it.fileMd5}")
                    removeList.add(it)
                } else {
                    logImpl?.d(TAG, "onDownloadStart ---> 添加到下载中队列：${it.retPath}, ${it.fileMd5}")
                    _fileDownloadingList.add("${it.retPath}${it.fileMd5}")
                }
            }
            }
            // Files already downloading elsewhere are dropped from this batch. Every file that
            // remains is now claimed by this call.
            fileList.removeAll(removeList)
            fileDownload.addFileSynchronizeListener(object : FileSynchronizeStartFinishListener() {
                override fun onDownloadStart(fileInfoList: List<FileInfo>) {

                }

                // Releasing each finished file's key lets a later checkUpdate download it again.
                override fun onDownloadFinish(fileInfoList: List<FileInfo>) {
                    fileInfoList.forEach {
                        logImpl?.d(TAG, "onDownloadFinish ---> 从下载中队列移除：${it.retPath}, ${it.fileMd5}")
                        _fileDownloadingList.remove("${it.retPath}${it.fileMd5}")
                    }
                }
            })
            fileDownload.downloadFile(fileList)
        }
    }

    fun injectLogHelper(logImpl: ILog) {
        this.logImpl = logImpl
    }

    interface ILog {
        fun v(tag: String, msg: String)
        fun i(tag: String, msg: String)
        fun d(tag: String, msg: String)
        fun w(tag: String, msg: String)
        fun e(tag: String, msg: String)
        fun errorLog(type: String, msg: String)
    }
}
