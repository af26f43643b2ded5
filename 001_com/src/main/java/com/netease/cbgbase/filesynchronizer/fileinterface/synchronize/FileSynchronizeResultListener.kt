/*
 * Adapter that leaves the start, finish, progress and per-file callbacks empty, so subclasses only
 * have to implement onDownloadSuccess and onDownloadFailed.
 */
package com.netease.cbgbase.filesynchronizer.fileinterface.synchronize

import com.netease.cbgbase.filesynchronizer.model.FileInfo

public abstract class FileSynchronizeResultListener : IFileSynchronizeListener {

    override fun onDownloadStart(fileInfoList: List<FileInfo>) {
    }

    override fun onDownloadFinish(fileInfoList: List<FileInfo>) {
    }

    override fun onDownloadFileListProgress(offset: Int, left:Int,total: Int, isCurrentSuccess: Boolean) {

    }

    override fun beforeOneFileDownloaded(fileInfo: FileInfo) {
    }
}
