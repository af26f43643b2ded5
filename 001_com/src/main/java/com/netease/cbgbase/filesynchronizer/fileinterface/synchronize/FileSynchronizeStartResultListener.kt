/*
 * Adapter with empty finish, progress and per-file callbacks, so subclasses implement
 * onDownloadStart, onDownloadSuccess and onDownloadFailed.
 */
package com.netease.cbgbase.filesynchronizer.fileinterface.synchronize

import com.netease.cbgbase.filesynchronizer.model.FileInfo

public abstract class FileSynchronizeStartResultListener : IFileSynchronizeListener {

    override fun onDownloadFinish(fileInfoList: List<FileInfo>) {
    }

    override fun onDownloadFileListProgress(offset: Int, left:Int, total: Int, isCurrentSuccess: Boolean) {

    }

    override fun beforeOneFileDownloaded(fileInfo: FileInfo) {
    }
}
