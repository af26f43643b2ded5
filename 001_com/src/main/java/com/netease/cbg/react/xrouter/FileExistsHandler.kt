/*
 * Reports through the callback whether the path in passObj's file entry exists.
 */
package com.netease.cbg.react.xrouter

import java.io.File

class FileExistsHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        val file = File(dispatchInfo.passObj.optString("file"))
        dispatchInfo.callback?.invoke(file.exists())
    }
}
