package com.netease.cbgbase.filesynchronizer.fileinterface.synchronize

import com.netease.cbgbase.filesynchronizer.model.FileInfo

/**
 * Subclass FileSynchronizeResultListener, FileSynchronizeStartResultListener or
 * FileSynchronizeStartFinishListener to implement only a subset of these callbacks.
 */
public interface IFileSynchronizeListener {
    /**
     * 在整个下载队列开始下载的时候回调
     * 通常在该方法里显示loading
     */
    public fun onDownloadStart(fileInfoList: List<FileInfo>)

    /**
     * 在整个下载队列下载完成之后回调
     * 通常在该方法里显示关闭loading
     */
    public fun onDownloadFinish(fileInfoList: List<FileInfo>)

    /**
     * 在整个下载队列下载成功之后回调
     *
     */
    public fun onDownloadSuccess()

    /**
     * 在整个下载队列下载失败之后回调
     * 是否要通过一些其他方法（例如taost）来提示。
     */
    public fun onDownloadFailed(failedList: List<FileInfo>)

    /**
     * @param offset 当前下载的进度
     * @param left 还未完成下载的数量
     * @param total 总数量
     * @param isCurrentSuccess 当前下载是否成功
     */
    public fun onDownloadFileListProgress(
        offset: Int,
        left: Int,
        total: Int,
        isCurrentSuccess: Boolean,
    )

    /**
     * 在一个文件下载之前回调
     *
     */
    public fun beforeOneFileDownloaded(fileInfo: FileInfo)
}
