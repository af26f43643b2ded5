/*
 * Deletes the path in passObj's file entry through FileUtils.deleteRecursively, and sends no
 * callback about the outcome.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbgbase.utils.FileUtils
import java.io.File

/**
 * 删除文件
 */
class FileDeleteHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        val file = File(dispatchInfo.passObj.optString("file"))
        FileUtils.deleteRecursively(file)
    }
}
