/*
 * Opens the market comment page for the context, passing the request's openCommentPage flag, which
 * is false when absent, then calls back with null.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.util.MarketUtil

internal class OpenCommentPageHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        MarketUtil.getInstance().openCommentPage(
            dispatchInfo.context,
            dispatchInfo.passObj.optBoolean("openCommentPage", false)
        )
        dispatchInfo.callback?.invoke(null)
    }
}
