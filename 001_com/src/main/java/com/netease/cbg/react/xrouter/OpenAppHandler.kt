package com.netease.cbg.react.xrouter

import android.content.Context
import android.text.TextUtils
import bridge.handlers.SystemApiHandler
import com.facebook.react.bridge.Callback
import org.json.JSONObject

/** common/start_app: opens the app named by package_name, else the scheme URL; answers whether it opened. */
class OpenAppHandler : RouterHandler() {
    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, extraCallback: Callback?) {
        val packageName = passObj.optString("package_name")
        val opened = if (!TextUtils.isEmpty(packageName)) {
            SystemApiHandler.launchApp(context, packageName)
        } else {
            SystemApiHandler.openUrl(context, passObj.optString("scheme"))
        }
        callback?.invoke(opened)
    }
}
