/*
 * Serves a local copy of an auto-config script in place of the matching web resource request, but
 * only when that copy exists on disk. shouldInterceptRequest matches the full URL against
 * resourcePattern and uses the captured resource id to build a path under file_download in the
 * product's applyPath. It then streams that file back as a 200 response. A URL that does not
 * match, or a file that is missing, falls through to the base handler.
 */
package app.webhook

import android.webkit.MimeTypeMap
import com.netease.cbg.config.ProductResourceHandler
import com.netease.cbgbase.common.LogHelper
import app.webview2.WebResourceRequestInfo
import app.webview2.WebResourceResponseInfo
import app.webview3.DefaultWebHandler
import java.io.File
import java.io.FileInputStream
import kotlin.text.Regex

/**
 * 将 web_resource 下 game_auto_config.js 的请求代理到 file_download 目录中的同名文件（文件存在时）。
 */
class AutoJsResourceHook : DefaultWebHandler() {

    /**
     * matchEntire requires the whole URL to match; group 1 is the alphanumeric resource id, and
     * only an optional ?v= suffix is allowed after the file name, e.g.
     * .../web_resource/abc123/auto_js/game_auto_config.js?v=9 yields id abc123.
     */
    private val resourcePattern = Regex(".*files/resource/web_resource/([a-zA-Z0-9]+)/auto_js/game_auto_config\\.js(\\?v=[a-zA-Z0-9]+)?")

    /**
     * Looks up the MIME type from the path's extension and returns null when MimeTypeMap has no
     * mapping for it.
     */
    private fun getMimeType(url: String): String? {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(url)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
    }

    override fun shouldInterceptRequest(info: WebResourceRequestInfo?): WebResourceResponseInfo? {
        // A null request goes straight to the base handler.
        info ?: return super.shouldInterceptRequest(info)
        val url = info.url.toString();
        val match = resourcePattern.matchEntire(url)
        if(match!=null) {
            val resourceId = match.groupValues[1]
            val file = File(ProductResourceHandler.instance.applyPath, "file_download/${resourceId}/auto_js/game_auto_config.js");
            // The stream opened here is handed to the response, which the WebView reads.
            if (file.exists()) {
                LogHelper.h("EquipDetailH5ResourceProxyWebHook", "走file_download目录代理");
                return WebResourceResponseInfo(
                    getMimeType(file.getPath()), "UTF-8",
                    200, "None", HashMap<String, String>(),
                    FileInputStream(file)
                )
            }
        }
        return super.shouldInterceptRequest(info)
    }
}
