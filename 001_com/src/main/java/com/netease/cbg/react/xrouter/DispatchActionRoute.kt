/*
 * Adapts a RouteRequestHandler to the RouterHandler interface: handle packs its five arguments
 * into one RouterRequest and passes it to the handler given at construction. The class is open, so
 * subclasses can reuse this forwarding.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject

open class DispatchActionRoute(private val dispatchAction: RouteRequestHandler) : RouterHandler() {
    override fun handle(context: Context, url: String, passObj: JSONObject, resolve: Callback?, reject: Callback?) {
        // When the shared thunder is set and ThunderUtil.canDrop accepts this call, dropVoid runs
        // in its place and nothing is dispatched.
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>>(Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 6720)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 6720)
                return
            }
        }
        ThunderUtil.canTrace(6720)
        dispatchAction.dispatch(RouterRequest(context, url, passObj, resolve, reject))
    }

    companion object {
        @kotlin.jvm.JvmField
        var thunder: Thunder? = null
    }
}
