/*
 * Opens the system share chooser for a file at the given path, exposing it through a FileProvider
 * content URI with read permission granted.
 */
package com.netease.cbg.react.xrouter

import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

internal class ShareImageDispatcher : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        val file = File(dispatchInfo.passObj.optString("path"))
        // A nonexistent file skips sharing, yet the callback still runs.
        if (file.exists()) {
            val context = dispatchInfo.context
            val uri = FileProvider
                .getUriForFile(context, "com.netease.cbg.fileprovider", file)

            val ext = file.extension
            val realType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                ?: "application/octet-stream"

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = realType
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "Share image using"))
        }
        dispatchInfo.callback?.invoke("")
    }
}
