package com.netease.cbgbase.filesynchronizer

/**
 * 增量下载异常
 */
class IncrementalDownloadException(
    val errorType: String,
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
