/*
 * Keeps the ProductContext that belongs to the hosting activity so callers and subclasses can
 * reach it through getCommonService. The field starts as the default factory's product context.
 * setWebView replaces it with the activity's current product when the view's context is a
 * CbgBaseActivity, and does so before the base setWebView runs.
 */
package com.netease.cbg.web

import ext.getViewContext
import app.webview3.DefaultWebHandler
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.web.BaseWebView

open class WebViewHook : DefaultWebHandler() {
    private var commonService: ProductContext = ProductContext.getDefaultFactory()
    override fun setWebView(view: BaseWebView) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(BaseWebView::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(view),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    624
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(view),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    624
                )
                return
            }
        }
        ThunderUtil.canTrace(624)
        // Any other context leaves the previous value in place, so the hook keeps whichever
        // product was set earlier.
        if (getViewContext(view) is CbgBaseActivity) {
            commonService = (getViewContext(view) as CbgBaseActivity).getCurrentProduct()
        }
        super.setWebView(view)
    }

    /**
     * Returns the product picked by the latest setWebView call, or the default factory if none
     * matched.
     */
    fun getCommonService(): ProductContext {
        return commonService
    }

    companion object {
        @JvmField
        public var thunder: Thunder? = null
    }
}
