/*
 * Connects the synchronizer's download interface to DownloadManager. Each FileInfo is turned into
 * a FileDownloadTask that carries the URL, the full target path and the expected md5, and that
 * task is then downloaded synchronously.
 */
package com.netease.cbgbase.filesynchronizer

import com.netease.cbgbase.filesynchronizer.fileinterface.IDownloadAdapter
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import download.DownloadManager
import download.FileDownloadTask

class CbgDownloadAdapter : IDownloadAdapter {

    /**
     * Maps FileInfo onto a FileDownloadTask one-to-one: source URL, full target path and the expected
     * md5.
     */
    private fun buildDownloadFile(info: FileInfo): FileDownloadTask {
        val task = FileDownloadTask()
        task.url = info.fileUrl
        task.path = info.fileDownloadFullPath
        FileSynchronizer.logImpl?.d("FileSynchronizer","buildDownloadFile fileUrl = ${task.url}, retPah = ${task.path}")
        task.md5 = info.fileMd5
        return task
    }

    override fun cancelTask(fileInfo: FileInfo) {
    }

    override suspend fun downloadFile(info: FileInfo,onProgress: (progress: Int) -> Unit): Boolean {
        val task = buildDownloadFile(info)
        return try {
            // The result is whatever downloadSync reports. Any exception is logged under
            // download_file_error and becomes false, so callers always get a Boolean and never a
            // throw.
            DownloadManager.getInstance().downloadSync(task)
        } catch (e: Exception) {
            FileSynchronizer.logImpl?.errorLog("download_file_error", "buildDownloadFile fileUrl = ${task.url}, retPah = ${task.md5}")
            false
        }
    }
}
