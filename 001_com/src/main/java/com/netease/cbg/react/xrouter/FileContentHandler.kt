/*
 * Reads a local file named by passObj.file and returns its whole content to the caller, as Base64
 * when useBase64 is true and as UTF-8 text otherwise. A missing file or a read error answers false
 * instead of content.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.facebook.react.bridge.Callback
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * 读取某个文件内容
 */
class FileContentHandler : RouterHandler() {

    override fun handle(
        context: Context, url: String, passObj: JSONObject,
        callback: Callback?, errorCallback: Callback?
    ) {
        val useBase64: Boolean = passObj.optBoolean("useBase64", false)
        val uriPath: String? = Uri.parse(passObj.optString("file", "")).path
        val file: File = File(if (uriPath == null) "" else uriPath)
        if (!file.exists()) {
            callback?.invoke(false)
            return
        }

        // use closes the stream after both the success branches and the catch branch.
        file.inputStream().use { inputStream: InputStream ->
            try {
                val bytes: ByteArray = inputStream.readBytes()
                if (useBase64) {
                    // NO_WRAP keeps the encoding on a single line with no inserted line breaks.
                    val base64: String = Base64.encodeToString(bytes, Base64.NO_WRAP)
                    callback?.invoke(base64)

                } else {
                    val utf8: String = String(bytes, Charsets.UTF_8)
                    callback?.invoke(utf8)
                }

            } catch (e: IOException) {
                callback?.invoke(false)
                LogHelper.error(TAG, "读取文件时发生错误: ${e.message}")
            }
        }
    }


    companion object {
        private const val TAG = "FileContentHandler"
    }
}
