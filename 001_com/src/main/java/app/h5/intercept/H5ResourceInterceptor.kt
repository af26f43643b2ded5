/*
 * Holds helpers shared by the loaders: the cache directory, image detection and logging under one
 * tag.
 */
package app.h5.intercept

import android.content.Context
import com.netease.cbgbase.common.LogHelper
import java.io.File

object H5ResourceInterceptor {
    fun getCacheFile(context: Context): File {
        return File(context.cacheDir, "h5-resource-interceptor")
    }

    fun isImageResource(url: String, contentType: String?): Boolean {
        if (contentType != null && contentType.contains("image")) {
            return true;
        }
        // The match ignores case and allows a query string, so a.JPG?v=2 matches while a.png.js
        // does not.
        return Regex("(?i)\\.(png|jpe?g|gif|bmp|webp|svgz?)(\\?.*)?$").find(url) != null
    }

    fun logMessage(message: String) {
        LogHelper.h("H5ResourceInterceptor", message)
    }
}
