/*
 * Base route handler: dispatch unpacks a DispatchInfo into the arguments of handle. Here handle
 * and release have empty bodies, so subclasses override them.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import org.json.JSONObject

open class BaseRouteHandler {
    open fun dispatch(dispatchInfo: DispatchInfo) {
        handle(dispatchInfo.context, dispatchInfo.url, dispatchInfo.passObj, dispatchInfo.callback, dispatchInfo.extraCallback)
    }
    open fun handle(
        context: Context, url: String, passObj: JSONObject,
        callback: Callback?, extraCallback: Callback?
    ) {    }

    open fun release()
    {

    }
}
