/*
 * Helpers for opening pages by name through the router, plus two page handlers that
 * PageRouterRegistry adds to its cbg_page group. One opens a web page from the url and title
 * parameters; the other brings up game selection on the main screen.
 */
package app.router2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.router.BaseRouter
import com.netease.cbgbase.utils.JsonBundleUtils
import xrouter.XRouter.RouteCallback
import xrouter.RouteRequest
import xrouter.XRouter
import com.netease.cbg.activities.NewMainActivity
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject

fun XRouter.routerActivity(context: Context, pageFullName: String, bundle: Bundle?) {
    if (pageFullName.isEmpty()) {
        LogHelper.h("StartActivityRouterHandler", "routerActivity：页面名字不能为空")
        return
    }
    val obj = if (bundle != null) JsonBundleUtils.bundleToJson(bundle) else JSONObject()
    // numbers and switches go on as themselves: the JSON holds them as text, which the page can't read as a number
    bundle?.keySet()?.forEach { key -> bundle.get(key).let { if (it is Number || it is Boolean) obj.put(key, it) } }
    open(context, "xrouter://cbg_page/$pageFullName", obj)
}

private val webviewSceneHandler = object : BaseRouter("webview_scene") {
    override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
        WebNavigator.PageRouter.openWebPage(
            request.context(),
            request.params().optString("url"),
            request.params().optString("title"),
            null
        )
        callback?.onResult(true, null)
    }
}

private val switchGameHandler =
    object : BaseRouter("switch_game") {
        override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
            val context = request.context()
            // The request context must be an Activity for this cast to succeed.
            NewMainActivity.selectGame(context as Activity, true, true, -1)
            callback?.onResult(true, null)
        }
    }


fun getSwitchGameHandler(): BaseRouter {
    return switchGameHandler
}

fun getWebviewSceneHandler(): BaseRouter {
    return webviewSceneHandler
}
