/*
 * Serves WebView requests from the H5 resource cache. When a cached file exists for the request
 * URL, it answers with a stream over that file, a MIME type taken from the file extension, and
 * UTF-8 encoding. Otherwise the base handler decides.
 */
package app.webhook

import android.webkit.MimeTypeMap
import app.webview2.WebResourceRequestInfo
import app.webview2.WebResourceResponseInfo
import app.webview3.DefaultWebHandler
import com.netease.cbg.common.H5ResourceCache
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import logging.CbgLog

class LocalResourceHook : DefaultWebHandler() {
    override fun shouldInterceptRequest(request: WebResourceRequestInfo): WebResourceResponseInfo? {
        // A null result means there is no cache entry, the file is missing or it could not be
        // opened, and then the base handler's interception is used instead.
        return loadLocalResource(request) ?: super.shouldInterceptRequest(request)
    }

    private fun loadLocalResource(
        request: WebResourceRequestInfo,
    ): WebResourceResponseInfo? {
        CbgLog.log("devtest", "load-res->>" + request.url)
        val file = H5ResourceCache.getCacheFile(request.url.toString())
            ?: return null
        if (file.exists()) {
            try {
                // The stream goes into the response and is not closed here.
                val input: InputStream = FileInputStream(file)
                // The extension of the absolute path picks the type, for example a.png gives png
                // and then image/png. An extension that is not known gives a null type.
                val mimeType = getMimeType(file.absolutePath)
                CbgLog.log("devtest", "load-res-mime=>>" + mimeType)
                return WebResourceResponseInfo(mimeType, "UTF-8", input)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            return null
        }
        return null
    }

    fun getMimeType(url: String?): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}
