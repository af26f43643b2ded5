/*
 * Answers the request with the absolute path of the app's internal cache directory as the single
 * callback argument.
 */
package com.netease.cbg.react.xrouter

/// 获取缓存目录绝对路径
class CacheDirHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {

        val cacheDir = dispatchInfo.context.cacheDir
        val filePath = cacheDir.absolutePath
        dispatchInfo.callback?.invoke(filePath)
    }
}
