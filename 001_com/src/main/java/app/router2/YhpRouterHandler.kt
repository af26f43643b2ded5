/*
 * Routes yhp links to web pages under a configured root URL when the H5 switch is on, and opens
 * equipment and message pages directly. canHandle claims three schemes, yet handleRequest serves
 * only yhp links and answers failure for the rest, or when the switch is off. handleRequest and
 * both show methods record a tracking event first.
 */
package app.router2

import android.content.Context
import app.router.Router
import xrouter.XRouter.RouteCallback
import xrouter.RouteRequest
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.utils.UrlUtils

object YhpRouterHandler : Router {

    private fun openYhpPage(request: RouteRequest, callback: RouteCallback?) {
        val yhpRootUrl = GlobalManualCenterConfig.getInstance().yhpRootUrl.value()
        try {
            // Paths map to suffixes of the root URL. home opens the root, equip_list opens root/l
            // with the query copied over, and equip_detail goes through showEquipDetail. Any other
            // path, or any exception, falls back to the root.
            if (request.url().startsWith("yhp://home")) {
                WebNavigator.PageRouter.openUrl(request.context(), yhpRootUrl)
            } else if (request.url().startsWith("yhp://equip_list")) {
                val params = UrlUtils.parseQuery(request.url())
                WebNavigator.PageRouter.openUrl(
                    request.context(), UrlUtils.appendParams(
                        "$yhpRootUrl/l", params
                    )
                )
            } else if (request.url().startsWith("yhp://equip_detail")) {
                val params = UrlUtils.parseQuery(request.url())
                val sn = params.remove("sn")
                if (sn != null) {
                    showEquipDetail(request.context(), sn, params)
                } else {
                    WebNavigator.PageRouter.openUrl(request.context(), yhpRootUrl)
                }
            } else {
                WebNavigator.PageRouter.openUrl(request.context(), yhpRootUrl)
            }
        } catch (ex: Exception) {
            WebNavigator.PageRouter.openUrl(request.context(), yhpRootUrl)
        }
        // Success is reported even when only the fallback root page opened.
        callback?.onResult(true, null)
    }

    override fun canHandle(request: RouteRequest): Boolean {
        for (scheme in schemes) {
            if (request.url().startsWith("$scheme://")) {
                return true
            }
        }
        return false
    }

    override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
        EventTracker.getInstance()
            .trackException("flutter_still_work", "router:" + request.url())
        if (GlobalManualCenterConfig.getInstance().isYhpUseH5() && request.url()
                .startsWith("yhp://")
        ) {
            openYhpPage(request, callback)
        } else {
            callback?.onResult(false, null)
        }
    }

    fun showEquipDetail(context: Context, equipSn: String, map: Map<String, String>?) {
        EventTracker.getInstance().trackException("flutter_still_work", "showEquipDetail:$equipSn")
        val yhpRootUrl = GlobalManualCenterConfig.getInstance().yhpRootUrl.value()
        WebNavigator.PageRouter.openUrl(
            context,
            UrlUtils.appendParams(
                "$yhpRootUrl/d/$equipSn",
                map ?: HashMap<String, String>()
            )
        )
    }

    /**
     * Opens root/ms/session with the channel id passed as the channelId query parameter.
     */
    fun showMessageDetail(context: Context, channel_id: String) {
        EventTracker.getInstance()
            .trackException("flutter_still_work", "showMessageDetail:$channel_id")
        val yhpRootUrl = GlobalManualCenterConfig.getInstance().yhpRootUrl.value()
        val map = HashMap<String, String>()
        map["channelId"] = channel_id
        WebNavigator.PageRouter.openUrl(
            context,
            UrlUtils.appendParams(
                "$yhpRootUrl/ms/session",
                map
            )
        )
    }

    private val schemes = listOf("game-center", "yhp", "cbg")
}
