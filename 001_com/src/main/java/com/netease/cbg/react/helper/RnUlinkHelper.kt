/*
 * Extracts the target from an incoming Intent's data URI and remembers that URI as text in
 * lastUri.
 */
package com.netease.cbg.react.helper

import android.content.Intent
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

object RnUlinkHelper {

    /**
     * 非空时可由其接管方法调用
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * 最后解析得到的URI
     */
    var lastUri: String? = null
        private set

    fun resolveIntentData(intent: Intent?): String? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(intent), arrayOf<Class<*>>(Intent::class.java), this, thunder, false, 7197)) {
            return ThunderUtil.drop(arrayOf<Any?>(intent), arrayOf<Class<*>>(Intent::class.java), this, thunder, false, 7197) as String?
        } else {
            ThunderUtil.canTrace(7197)
            // No intent, or an intent without a scheme, returns an empty string and leaves lastUri
            // unchanged.
            return if (intent == null || intent.scheme == null) {
                ""
            } else {
                val uri = intent.data
                lastUri = "$uri"
                // For this one scheme only the app-action query value is returned, which is null
                // when absent; any other scheme returns the whole URI text.
                if (uri != null && uri.scheme == "ulink.app.example") {
                    uri.getQueryParameter("app-action")
                } else {
                    "$uri"
                }
            }
        }
    }
}
