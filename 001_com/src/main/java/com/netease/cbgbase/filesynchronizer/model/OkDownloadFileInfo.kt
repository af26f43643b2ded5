/*
 * Extends FileInfo with downloaded size, timing and retry counters, plus transient outcome and
 * incremental-update data.
 */
package com.netease.cbgbase.filesynchronizer.model

class OkDownloadFileInfo : FileInfo() {
    var downloadedFileSize: Long = 0L
    var downloadingTimeCost: Long = 0L // 下载耗时
    var downloadedTimeCost: Long = 0L // 下载耗时
    var selfRetryCount = 0
    var taskRestartCount = 0
    /**
     * Transient backing fields are excluded from serialized state.
     */
    @Transient var endCause: String? = null
    @Transient var failException: Throwable? = null
    @Transient var incrementalConfig: IncrementalConfig? = null
    @Transient var additionalParams: MutableMap<String, Any> = mutableMapOf()
}
