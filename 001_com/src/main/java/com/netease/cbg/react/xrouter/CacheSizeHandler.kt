/*
 * Adds up the internal cache directory, the image cache, the size StorageUtils reports and, when
 * present, the external cache directory. It then sends the total, formatted by
 * FileUtils.formatSize, as the second callback argument, with null as the first.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbgbase.common.ImageCache
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.StorageUtils

class CacheSizeHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        var cacheSize: Long
        try {
            val cacheDir = dispatchInfo.context.cacheDir
            // Android returns null here when shared storage is unavailable, so that part is only
            // added when present.
            val externalCacheDir = dispatchInfo.context.externalCacheDir
            cacheSize = FileUtils.getDirectorySize(cacheDir) + ImageCache.getInstance().cacheSize + StorageUtils.getStorageSize()
            if (externalCacheDir != null) {
                cacheSize += FileUtils.getDirectorySize(externalCacheDir)
            }
        } catch (e: Exception) {
            // Any failure while summing drops the partial total, so the callback still fires with
            // zero formatted.
            cacheSize = 0
        }
        dispatchInfo.callback?.invoke(null, FileUtils.formatSize(cacheSize))
    }
}
