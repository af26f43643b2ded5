/*
 * Opens another app named by the appUrl param when it is installed, or the webUrl when it is not.
 * In both branches it first reports {action, result:{installed_app}} to the page, with 1 for
 * installed and 0 for not. Installed apps open either directly or through UrsAuthLoginHelper,
 * depending on the product's needCheckOrAppendUrsAuth, and an optional tips toast follows. Being
 * an object, the action is a single shared instance.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbg.util.UrsAuthLoginHelper
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.model.ActionEvent
import logging.CbgLog
import org.json.JSONObject

object OpenAppAction : InnerAction("open_app", 20) {
    override fun execute(context: Context, event: ActionEvent) {
        CbgLog.log("CrossAppLoginActions", "OpenAppInnerAction")
        openApp(event, context)
    }

    fun openApp(event: ActionEvent, context: Context) {
        CbgLog.log("CrossAppLoginActions", "try to open app")
        val appUrl = event.params["appUrl"]
        val webUrl = event.params["webUrl"]
        val tips = event.params["tips"]
        val targetProduct = UrsAuthLoginHelper.findAppInfoByUri(Uri.parse(appUrl))
        // If appUrl maps to no known product, the method returns without sending any callback to
        // the page.
        targetProduct ?: return
        CbgLog.log("CrossAppLoginActions", "get target product = ${targetProduct.packageName}, check install")
        // 1. 检查 App 是否存在
        if (PackageIntentHelper.checkPackageInstalled(context, appUrl)) {
            CbgLog.log("CrossAppLoginActions", "target app installed, check auth")
            val json = JSONObject()
            val result = JSONObject()
            result.put("installed_app", 1)
            json.put("action", action)
            json.put("result", result)
            // The installed state reaches the page before any launch is attempted, so the page
            // hears it even if the launch fails.
            event.callbackToJs(json)
            // 2. 按需追加授权参数后打开 App
            appUrl?.apply {
                if (!targetProduct.needCheckOrAppendUrsAuth) {
                    CbgLog.log("CrossAppLoginActions", "do not need append auth params, just open app")
                    openUri(Uri.parse(appUrl), context)
                } else {
                    UrsAuthLoginHelper.openAppWithAppendScheme(context, appUrl, targetProduct)
                }
            }
            // 3. tips 的 Toast 提示
            tips?.apply {
                ToastUtils.showToastText(context, tips)
            }
        } else {// 未安装 -> 使用浏览器打开
            CbgLog.log("CrossAppLoginActions", "target app not installed, jump to download url")
            val json = JSONObject()
            val result = JSONObject()
            result.put("installed_app", 0)
            json.put("action", action)
            json.put("result", result)
            event.callbackToJs(json)
            // With a null or empty webUrl, the page only receives installed_app 0 and nothing is
            // opened.
            if (!webUrl.isNullOrEmpty()) {
                val uri = Uri.parse(webUrl)
                // Tries an external viewer first; if starting it throws, the URL is opened inside
                // the app by WebNavigator instead.
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    WebNavigator.PageRouter.openUrl(context, webUrl)
                }
            }
        }
    }
}
