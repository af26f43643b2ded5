/*
 * Turns an HTML string into a RichText whose links use the dark-mode-adaptive link colour and
 * whose taps go to a LinkClickListener. When a link with a non-null URL is tapped, the listener
 * first passes the URL to the optional callback and then opens it through LinkRouter with the same
 * ProductContext. Each method first checks whether a non-null thunder field lets ThunderUtil take
 * over the call.
 */
package com.netease.cbg.widget

import android.content.Context
import com.netease.cbg.R
import com.netease.cbg.common.LinkRouter
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import app.darkmode.DarkModeManager
import ui.richtext.RichText
import ui.richtext.UrlClickListener

object LinkTextHelper {

    @JvmField
    var thunder: Thunder? = null

    /**
     * Context, linkInfo and callback are captured for each call, so each RichText built here opens
     * its links with the values it was built with.
     */
    fun buildLinkText(htmlText: String, context: Context, linkInfo: ProductContext?, resultCallback: ResultCallback2<String>?): RichText {
        if (thunder != null) {
            val tClasses = arrayOf(String::class.java, Context::class.java, ProductContext::class.java, ResultCallback2::class.java)
            val tParams = arrayOf<Any?>(htmlText, context, linkInfo, resultCallback)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 5315)) {
                return ThunderUtil.drop(tParams, tClasses, this, thunder, false, 5315) as RichText
            }
        }
        ThunderUtil.canTrace(5315)
        val urlClickListener = LinkClickListener(context, linkInfo, resultCallback)
        return RichText.of(htmlText)
                .setLinkColor(DarkModeManager.getAdaptiveColor(R.color.color_url_link_blue))
                .setUrlClickListener(urlClickListener)
    }

    /**
     * Returns true once LinkRouter.openLink has returned; the outcome of the routing is not
     * inspected.
     */
    private fun openLink(context: Context, linkInfo: ProductContext?, url: String): Boolean {
        if (thunder != null) {
            val tClasses = arrayOf(Context::class.java, ProductContext::class.java, String::class.java)
            val tParams = arrayOf<Any?>(context, linkInfo, url)
            if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 5316)) {
                return ThunderUtil.drop(tParams, tClasses, this, thunder, false, 5316) as Boolean
            }
        }
        ThunderUtil.canTrace(5316)
        LinkRouter.openLink(context, linkInfo, url)
        return true
    }

    /**
     * Holds the values given to buildLinkText so a later tap can use them; it has no state beyond
     * these three fields.
     */
    class LinkClickListener(
            private val context: Context,
            private val linkInfo: ProductContext?,
            private val resultCallback: ResultCallback2<String>?
    ) : UrlClickListener {
        override fun onUrlClick(url: String?): Boolean {
            if (thunder != null) {
                val tClasses = arrayOf(String::class.java)
                val tParams = arrayOf<Any?>(url)
                if (ThunderUtil.canDrop(tParams, tClasses, this, thunder, false, 5309)) {
                    return ThunderUtil.drop(tParams, tClasses, this, thunder, false, 5309) as Boolean
                }
            }
            ThunderUtil.canTrace(5309)
            // Returns true in every case; a null URL skips both the callback and the routing.
            return url?.let {
                resultCallback?.onResult(it)
                openLink(context, linkInfo, it)
                true
            } ?: true
        }

        /**
         * This field is separate from LinkTextHelper.thunder, and only this one is checked in
         * onUrlClick.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }
}
