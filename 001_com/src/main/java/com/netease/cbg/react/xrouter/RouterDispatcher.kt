/*
 * Routes a request to the first of an ordered list of child route handlers that matches its url
 * and payload, and logs requests that no child matches. Children are appended through the add
 * methods, so the order of registration decides priority when several children would match. A
 * dispatcher can itself be added as a child because matches answers for its whole subtree. The
 * fallback is off until setFallbackEnabled(true) is called.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject

/**
 * 路由分发处理节点
 */
open class RouterDispatcher : LazyRouteHandler("", { RouterHandler() }) {

    // Scanned front to back by dispatch, handle and matches, so an earlier entry shadows a later
    // one for the same request.
    private val routerNodes: MutableList<LazyRouteHandler> = ArrayList()
    // Stays false unless set, so unmatched requests are dropped without even a log line.
    private var fallbackEnabled: Boolean = false

    override fun dispatch(request: RouterRequest) {
        //分层的路由分发，需要从RouterRequest中解构出实际的路由参数，用于匹配规则
        val url = request.url
        val passObj = request.passObj
        val callback = request.callback
        // Only the first matching node runs; the return stops any later node from also handling
        // the request.
        for (node in routerNodes) {
            if (node.matches(url, passObj)) {
                node.dispatch(request)
                return
            }
        }
        //在末端处理不支持的路由，当前仅记录日志
        if (fallbackEnabled) {
            handleUnsupported(url, passObj, callback)
        }
    }

    // Uses the same first-match lookup as dispatch, but forwards the already unpacked arguments
    // instead of the request object.
    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, extraCallback: Callback?) {
        for (node in routerNodes) {
            if (node.matches(url, passObj)) {
                node.handle(context, url, passObj, callback, extraCallback)
                return
            }
        }
        if (fallbackEnabled) {
            handleUnsupported(url, passObj, callback)
        }
    }

    // Every child is released, matched or not.
    override fun release() {
        for (node in routerNodes) {
            node.release()
        }
    }

    // True when any child matches, which lets a parent dispatcher select this whole subtree as one
    // node.
    override fun matches(url: String, passObj: JSONObject): Boolean {
        for (node in routerNodes) {
            if (node.matches(url, passObj)) {
                return true
            }
        }
        return false
    }

    fun addNode(routerNode: LazyRouteHandler) {
        routerNodes.add(routerNode)
    }

    /**
     * 添加匿名creator节点
     */
    fun addCreatorNode(path: String, creator: () -> RouterHandler) {
        // The creator is passed on unchanged rather than called here.
        routerNodes.add(XRouteDefinition(path, creator))
    }

    fun addSimpleNode(path: String, handler: RouterHandler) {
        // Wraps the given instance in a creator that returns that same instance on every call.
        routerNodes.add(XRouteDefinition(path, { handler }))
    }

    fun addSimpleNode(path: String, handler: RouteRequestHandler) = addSimpleNodeV2(path, handler)

    /**
     * 便捷方式
     * 添加简单的分发节点
     */
    fun addSimpleNodeV2(path: String, disFunction: RouteRequestHandler) {
        routerNodes.add(XRouteDefinition(path, { object : DispatchActionRoute(disFunction) {} }))
    }

    // Open so subclasses can answer unmatched requests, for example by invoking the callback.
    open fun handleUnsupported(url: String, passObj: JSONObject, callback: Callback?) {
        LogHelper.h(TAG, "XRouter.handleNoSupportRouter $url")
    }

    fun setFallbackEnabled(enabled: Boolean) {
        fallbackEnabled = enabled
    }

    companion object {
        internal const val TAG: String = "RouterDispatcher"
    }
}
