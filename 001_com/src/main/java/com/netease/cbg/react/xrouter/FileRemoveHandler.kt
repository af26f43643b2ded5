/*
 * Deletes one file named by passObj's filePath and reports the result as a boolean through the
 * callback.
 */
package com.netease.cbg.react.xrouter

import java.io.File

// 删除文件
class FileRemoveHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        val filePath = dispatchInfo.passObj.optString("filePath")
        val file = File(filePath)
        // A missing file and a thrown exception both report false, and File.delete also returns
        // false for a non-empty directory.
        try {
            if (file.exists()) {
                val deleteResult = file.delete()
                dispatchInfo.callback?.invoke(deleteResult)
            } else {
                dispatchInfo.callback?.invoke(false) // 文件不存在
            }
        } catch (e: Exception) {
            dispatchInfo.callback?.invoke(false) // 出现异常，删除失败
        }
    }
}
