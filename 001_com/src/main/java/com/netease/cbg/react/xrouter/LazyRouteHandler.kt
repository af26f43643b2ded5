/*
 * Defers building a RouterHandler until the first request reaches it. On first use, both handle
 * and dispatch create the real handler from creator, and every later request is forwarded to that
 * handler. Until then, handler holds a shared sentinel that isHandlerCreated compares against.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import org.json.JSONObject

open class LazyRouteHandler(url: String, creator: () -> RouterHandler) : RouterHandler() {
    private val creator: () -> RouterHandler = creator
    private var handler = defaultHandler
    private var url: String = url

    private val isHandlerCreated: Boolean
        private get() = handler != defaultHandler

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        openIntentCallback: Callback?
    ) {
        if (!isHandlerCreated) {
            handler = creator.invoke()
        }
        handler.handle(context, url, passObj, callback, openIntentCallback)
    }

    // Handlers that take the request whole override dispatch, not handle: it is forwarded too.
    override fun dispatch(dispatchInfo: DispatchInfo) {
        if (!isHandlerCreated) {
            handler = creator.invoke()
        }
        handler.dispatch(dispatchInfo)
    }

    /**
     * A handler that was never created is not built just so it can be released.
     */
    override fun release() {
        super.release()
        if (isHandlerCreated) {
            handler.release()
        }
    }

    /**
     * This is an exact string match on url. passObj is ignored here but is available to subclasses
     * that override this method.
     */
    open fun matches(url: String, passObj: JSONObject): Boolean {
        return this.url == url
    }

    companion object {
        private val defaultHandler: RouterHandler = RouterHandler()
    }
}
