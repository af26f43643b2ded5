/*
 * Adapter with empty success, failure, progress and per-file callbacks, so subclasses only have to
 * implement onDownloadStart and onDownloadFinish.
 */
package com.netease.cbgbase.filesynchronizer.fileinterface.synchronize

import com.netease.cbgbase.filesynchronizer.model.FileInfo

public abstract class FileSynchronizeStartFinishListener : IFileSynchronizeListener {

    override fun onDownloadSuccess() {
    }

    override fun onDownloadFailed(failedList: List<FileInfo>) {
    }

    override fun onDownloadFileListProgress(
        offset: Int,
        left: Int,
        total: Int,
        isCurrentSuccess: Boolean,
    ) {

    }

    override fun beforeOneFileDownloaded(fileInfo: FileInfo) {
    }
}
