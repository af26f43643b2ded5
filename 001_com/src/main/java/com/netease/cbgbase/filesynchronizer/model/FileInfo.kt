/*
 * Mutable per-file record of source URL, expected MD5, paths, retry count and completion flag.
 */
package com.netease.cbgbase.filesynchronizer.model

open class FileInfo {
    var fileUrl: String? = null
    var fileMd5: String? = null
    var retPath: String? = null
    var fileDownloadFullPath: String = ""
    var retryTime: Int = 0 // 重试次数
    /**
     * 是否已下载
     */
    @Volatile
    var isDownloaded: Boolean = false
}
