/*
 * Finishes the host screen when the context is an Activity, then hands the request to the base
 * handler.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.Callback
import org.json.JSONObject

class ActivityFinishRouter : RouterHandler() {

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        extraCallback: Callback?
    ) {
        if (context is Activity) {
            context.finish()
        }

        // Reached whether or not an Activity was finished.
        super.handle(context, url, passObj, callback, extraCallback)
    }
}
