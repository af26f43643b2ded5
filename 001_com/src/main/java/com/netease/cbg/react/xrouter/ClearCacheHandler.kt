/*
 * Clears the app's caches and reports how much space was freed. It measures the cache directories,
 * the image cache and storage before clearing. It then clears the web view cache on the calling
 * thread. The remaining wipes run on a pool thread, which measures again and passes the freed and
 * remaining sizes to the callback as formatted strings.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.business.gamedownload.CpsApkDownloadBusiness
import com.netease.cbgbase.common.ImageCache
import com.netease.cbgbase.common.ThreadPoolManager
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.StorageUtils
import download.DownloadManager
import dranera.MainThreadErrorCatcher
import java.io.File
import app.webview.WebViewHelper

internal class ClearCacheHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        val cacheDir = dispatchInfo.context.cacheDir
        val externalCacheDir = dispatchInfo.context.externalCacheDir
        var originCacheSize = FileUtils.getDirectorySize(cacheDir) + ImageCache.getInstance().cacheSize + StorageUtils.getStorageSize()
        if (externalCacheDir != null) {
            // The external cache joins the starting size only here, so the later measurement
            // leaves it out and its whole size counts as freed.
            originCacheSize += FileUtils.getDirectorySize(externalCacheDir)
        }

        try {
            // A failure here is reported and does not stop the file clearing below.
            WebViewHelper.clearCache(dispatchInfo.context, true)
        } catch (e:Exception) {
            MainThreadErrorCatcher.reportException(e)
        }

        ThreadPoolManager.getInstance().execute {
            //清除缓存文件
            FileUtils.clearDirectory(cacheDir)

            FileUtils.clearDirectory(externalCacheDir)

            // 下载目录缓存
            FileUtils.deleteRecursively(File(DownloadManager.getInstance().cacheDir))

            //清除图片
            ImageCache.getInstance().clearCache()

            StorageUtils.clearStorage()

            CpsApkDownloadBusiness.clearCompletedStates()

            val currentCacheSize = FileUtils.getDirectorySize(cacheDir) + ImageCache.getInstance().cacheSize +
                    StorageUtils.getStorageSize()
            // Clamped at zero, so caches that grew, say from 5 MB to 6 MB, report 0 freed rather
            // than a negative size.
            val clearedCacheSize = if (originCacheSize > currentCacheSize) (originCacheSize - currentCacheSize) else 0L
            dispatchInfo.callback?.invoke(null, FileUtils.formatSize(clearedCacheSize), FileUtils.formatSize(currentCacheSize))
        }
    }
}
