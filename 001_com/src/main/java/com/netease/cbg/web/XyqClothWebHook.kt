package com.netease.cbg.web

import android.content.Context
import app.webview3.DefaultWebHandler
import com.netease.cbg.util.WebNavigator

/**
 * The xyq cloth (jinyi) pages' web hook; each web view's hook group holds one.
 */
class XyqClothWebHook : DefaultWebHandler() {
    companion object {
        /** Opens the cloth page at [url] in the app's web page. */
        fun open(context: Context, url: String?) {
            WebNavigator.openWebPage(context, url)
        }
    }
}
