/*
 * Reports metadata for the path in the request's "file" field: an existing non-directory gets a
 * JSON object of its attributes, and anything else gets a callback with no arguments.
 */
package com.netease.cbg.react.xrouter

import params.json
import java.io.File

class FileInfoDispatchHandler : RouteRequestHandler {
    override fun dispatch(request: RouterRequest) {
        val file = File(request.passObj.optString("file"))
        // A missing "file" field gives an empty path, which does not exist, so it takes the
        // argument-less branch.
        if (file.exists() && !file.isDirectory) {
            val fileInfoJson = json {
                put("path", file.path)
                put("name", file.name)
                put("length", file.length())
                put("lastModified", file.lastModified())
                put("isFile", file.isFile)
                // This is always false here, because directories are filtered out above.
                put("isDirectory", file.isDirectory)
                put("canRead", file.canRead())
                put("canWrite", file.canWrite())
                put("canExecute", file.canExecute())
                put("isHidden", file.isHidden)
                put("parent", file.parent)
                put("absolutePath", file.absolutePath)
            }
            request.callback?.invoke(fileInfoJson)
        } else {
            request.callback?.invoke()
        }
    }
}
