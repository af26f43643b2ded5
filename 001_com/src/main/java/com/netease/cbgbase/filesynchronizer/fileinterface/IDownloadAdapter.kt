package com.netease.cbgbase.filesynchronizer.fileinterface

import com.netease.cbgbase.filesynchronizer.model.FileInfo

/**
 * Downloads one file at a time; implementations pair each downloadFile call with cancelTask for
 * the same FileInfo.
 */
public interface IDownloadAdapter {

    /**
     * Returns true on success; onProgress gets the percentage while the file downloads.
     */
    public suspend fun downloadFile(info: FileInfo, onProgress: (Int) -> Unit): Boolean

    public fun cancelTask(fileInfo: FileInfo)

}
