/*
 * Finds the visible text of a link in an HTML fragment. dispatch parses htmlString and maps each
 * URLSpan's address to the text that span covers. It replies with the text for the payload's URL,
 * or an empty string when no link matches.
 */
package com.netease.cbg.react.xrouter

import android.text.Html
import android.text.SpannableString
import android.text.style.URLSpan
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

/**
 * describe: 富文本
 */
class HtmlLinkHandler : RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 6920)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 6920)
                return
            }
        }
        ThunderUtil.canTrace(6920)
        val htmlString = dispatchInfo.passObj.optString("htmlString")
        val url = dispatchInfo.passObj.optString("URL")
        val charSequence = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
        val spannableStr = SpannableString(charSequence)
        // A range from 0 to the full length returns every link span in the parsed text.
        val urlSpans = spannableStr.getSpans<URLSpan>(0, spannableStr.length, URLSpan::class.java)
        // 链接地址 -> 链接文字
        val dataMap = mutableMapOf<CharSequence, CharSequence>()
        for (urlSpan in urlSpans) {
            // url
            val urlValue: CharSequence = urlSpan.url
            val urlStart = spannableStr.getSpanStart(urlSpan)
            val urlEnd = spannableStr.getSpanEnd(urlSpan)
            // Example: for the fragment <a href="u">buy</a>, the map gets address u with text buy.
            val urlKey: CharSequence = spannableStr.subSequence(urlStart, urlEnd).toString()
            // Links with an empty address or empty text are skipped. When two links share an
            // address, the later span in getSpans order replaces the earlier one.
            if (urlValue.isNotEmpty() && urlKey.isNotEmpty()) {
                dataMap[urlValue] = urlKey
            }
        }
        // The lookup is an exact match on the address, so a URL that differs in case or by a
        // trailing slash gets the empty reply.
        dispatchInfo.callback?.invoke(dataMap[url] ?: "")
    }
}
