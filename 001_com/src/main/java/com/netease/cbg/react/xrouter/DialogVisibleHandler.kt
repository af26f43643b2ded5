package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import org.json.JSONObject

/** Answers whether the routes' loading dialog is showing now. */
class DialogVisibleHandler : RouterHandler() {
    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, extraCallback: Callback?) {
        callback?.invoke(DialogHolder.getDialog()?.isShowing == true)
    }
}
