/*
 * Decides how the app opens a link string: app scheme URLs go to UrlActionRouter, http and https
 * URLs go to WebNavigator as an in-app page or the external browser, and anything else is reported
 * back as not handled. The three-argument openLink is the same as passing null options.
 * isSupportedLink answers the same question without opening anything, using
 * WebViewHelper.isHttpUrl for the web case. Each method first offers the call to ThunderUtil when
 * thunder is set.
 */
package com.netease.cbg.common

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.utils.ToastUtils
import app.webview.WebViewHelper

object LinkRouter {
    @JvmField
    var thunder: Thunder? = null

    fun openLink(
        context: Context,
        productFactory: ProductContext?,
        url: String?
    ): Boolean {
        val localThunder = thunder
        if (localThunder != null) {
            val types = arrayOf<Class<*>>(Context::class.java, ProductContext::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, productFactory, url), types, this, localThunder, false, 5478)) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(context, productFactory, url),
                    types,
                    this,
                    thunder,
                    false,
                    5478
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(5478)
        return openLink(context, productFactory, url, null)
    }

    /**
     * Returns true when one of the two branches took the link, even if the router could not act on
     * it; false for a null URL or one that neither branch accepts.
     */
    fun openLink(
        context: Context,
        productFactory: ProductContext?,
        url: String?,
        options: LinkOptions?
    ): Boolean {
        val localThunder = thunder
        if (localThunder != null) {
            val types = arrayOf<Class<*>>(
                Context::class.java,
                ProductContext::class.java,
                String::class.java,
                LinkOptions::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, productFactory, url, options), types, this, localThunder, false, 5479)) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(context, productFactory, url, options),
                    types,
                    this,
                    thunder,
                    false,
                    5479
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(5479)
        if (url != null) {
            if (UrlActionRouter.getInstance().isSchemeUrl(url)) {
                // A scheme URL that the router cannot open still counts as handled: the user sees
                // an upgrade hint and true is returned.
                if (!UrlActionRouter.getInstance().openUrl(
                        context,
                        productFactory?.asProductFactory(),
                        url
                    )
                ) {
                    ToastUtils.showToastText(
                        context,
                        "暂不支持该行为，请尝试升级至最新版本"
                    )
                }
                return true
            }

            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (options != null && options.openInBrowser) {
                    WebNavigator.openInBrowser(context, url)
                } else {
                    WebNavigator.openWebPage(context, url)
                }
                return true
            }
        }
        return false
    }

    fun isSupportedLink(url: String?): Boolean {
        val localThunder = thunder
        if (localThunder != null) {
            val types = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(url), types, this, localThunder, false, 5480)) {
                return ThunderUtil.drop(arrayOf<Any?>(url), types, this, thunder, false, 5480) as Boolean
            }
        }
        ThunderUtil.canTrace(5480)
        return if (url != null) UrlActionRouter.getInstance()
            .isSchemeUrl(url) || WebViewHelper
            .isHttpUrl(url) else false
    }

    /**
     * Extra settings for openLink; openInBrowser defaults to false.
     */
    class LinkOptions {
        var openInBrowser: Boolean = false
    }
}
