package com.netease.cbg.util

import android.net.Uri

/** The server script a request URL calls: its last path segment, e.g. "ad_config" of ".../ad/ad_config?x=1". */
object UrlScriptUtil {
    fun getScriptName(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return Uri.parse(url).lastPathSegment ?: ""
    }
}
