/*
 * Adds progress and completion callbacks, plus the source URL and target path a download needs, to
 * FileSynchronizeResultListener.
 */
package com.netease.cbg.business.gamedownload

import com.netease.cbgbase.filesynchronizer.fileinterface.synchronize.FileSynchronizeResultListener
import com.netease.cbgbase.filesynchronizer.model.FileProgressInfo

/**
 * description：游戏下载监听
 */
abstract class GameDownloadListener : FileSynchronizeResultListener() {
    abstract fun onProgress(progressInfo: FileProgressInfo)
    abstract fun onComplete()

    abstract fun getSourceUrl(): String
    abstract fun getTargetPath(): String
}
