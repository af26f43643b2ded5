/*
 * Forwards each routed request to the dispatcher's dispatch with the action given at construction;
 * url and failCallback go unused, so results reach only callback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import org.json.JSONObject

class EasyPayHandler(
    private val dispatcher: EPayRouterDispatcher,
    private val payAction: String
) : RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        failCallback: Callback?,
    ) {
        dispatcher.dispatch(context, payAction, passObj, callback)
    }
}
