/*
 * Handles the sync route by launching a coroutine on the main dispatcher, so handle returns before
 * the work is done. Config refresh, resource application and handler notification run in sequence,
 * and the callback gets true only after all have returned.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.config.CbgAllResourceManager
import com.netease.cbg.config.FunctionConfigManager
import com.netease.cbg.config.ProductResourceHandler
import com.netease.cbg.react.config.ReactConfigManager
import app.staticfile.StaticFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class DoRsyncHandler : BaseRouteHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        extraCallback: Callback?
    ) {
        // 先更新 rn 配置，再同步原生配置与资源
        GlobalScope.launch(Dispatchers.Main) {
            ReactConfigManager.refresh(true)

            FunctionConfigManager.let {
                // Captured before requestAllConfigs, so the static file notice reflects the state
                // before the request.
                val waitHotfix = it.hasPendingUpdate()
                it.requestAllConfigs()
                if (waitHotfix) {
                    StaticFileManager.getInstance().notifyProvidersChanged()
                }
            }
            // Resource work runs on Default, then execution resumes on Main.
            withContext(Dispatchers.Default) {
                ProductResourceHandler.instance.applyResource(resourceOnly = true)
            }

            CbgAllResourceManager.notifyHandlersReady()

            callback?.invoke(true)
        }
    }
}
