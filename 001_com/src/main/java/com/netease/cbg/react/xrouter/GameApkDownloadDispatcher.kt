/*
 * Serves the game main-package download features by action. It resolves a product factory, or the
 * default one when product is empty, and then either answers whether today's tips may be shown or
 * opens the download guide.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.ProductFactory
import org.json.JSONObject

/**
 * 游戏主包下载相关能力
 */
class GameApkDownloadDispatcher : RouterDispatcher() {
    override fun handle(
        context: Context, url: String, passObj: JSONObject,
        callback: Callback?, errorCallback: Callback?
    ) {
        val action = passObj.optString("action")
        val scene = passObj.optString("scene")
        // optString returns "" for a missing product, so both absent and empty values use the
        // default factory.
        val factory = passObj.optString("product").let {
            if (it.isNullOrEmpty()) {
                ProductFactory.getDefaultFactory()
            } else {
                ProductFactory.getOrCreateFactory(it)
            }
        }
        // check_show always answers with a can_show map, false when no factory could be resolved.
        if (action == "check_show") {
            if (factory == null) {
                callback?.invoke(Arguments.createMap().apply {
                    putBoolean("can_show", false)
                })
                return
            }
            // The download state is refreshed (throttled) before canShowTodayTips reads it.
            factory.gameApkDownloadHelper.throttledRefresh(false)
            val canShowTips = factory.asProductFactory().gameApkDownloadHelper.downloadState.canShowTodayTips(
                factory.asProductFactory(), scene
            )
            callback?.invoke(Arguments.createMap().apply {
                putBoolean("can_show", canShowTips)
            })
        } else if (action == "check_dialog_show") {
            factory?.gameApkDownloadHelper?.showDownloadGuide(context, scene)
        }
    }
}
