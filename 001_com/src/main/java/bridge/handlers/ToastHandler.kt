/*
 * Shows the msg parameter as a toast when it is non-empty and always answers success with no data,
 * so an empty message is accepted silently.
 */
package bridge.handlers

import android.text.TextUtils
import xrouter.RouteRequest as ApiRequest
import xrouter.XRouter.RouteCallback as ResultCallback
import com.netease.cbgbase.utils.ToastUtils
import app.router.BaseRouter

/**
 * 吐司路由
 * /toast/show
 */
object ToastHandler : BaseRouter("/toast/show", "xrouter") {
    override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
        val msg = request.params().optString("msg")
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastText(request.context(), msg)
        }
        callback?.onResult(true, null)
    }
}
