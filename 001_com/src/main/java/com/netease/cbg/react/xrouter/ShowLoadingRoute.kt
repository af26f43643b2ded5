/*
 * Shows one full-screen LoadingDialog for route calls. The dialog is kept in DialogHolder, so a
 * second request does not open another. handle reads text and cancelable from passObj, with a
 * default loading text and true.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.widget.LoadingDialog
import org.json.JSONObject

/**
 * 提供统一一个全屏加载的loading，防止弹出多个
 */
class ShowLoadingRoute : RouterHandler() {
    override fun handle(context: Context, url: String, passObj: JSONObject, resolve: Callback?, reject: Callback?) {
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>>(Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 7022)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 7022)
                return
            }
        }
        ThunderUtil.canTrace(7022)
        val text = passObj.optString("text", "加载中")
        val cancelable = passObj.optBoolean("cancelable", true)
        // If the held dialog already shows the same text, only its cancelable flags change and it
        // stays open. A different text dismisses it and clears the holder before a new dialog is
        // made.
        if (DialogHolder.getDialog() != null) {
            if (DialogHolder.getDialog()?.getTips() == text) {
                DialogHolder.getDialog()?.setCancelable(cancelable)
                DialogHolder.getDialog()?.setCanceledOnTouchOutside(cancelable)
                return
            } else {
                DialogHolder.getDialog()?.dismiss()
                DialogHolder.setDialog(null)
            }
        }
        // The new dialog is stored before it is set up, so later calls from this route or
        // ShowProgressRoute see it.
        DialogHolder.setDialog(LoadingDialog(context))
        DialogHolder.getDialog()?.setLoadingText(text)
        DialogHolder.getDialog()?.setCancelable(cancelable)
        DialogHolder.getDialog()?.setCanceledOnTouchOutside(cancelable)
        DialogHolder.getDialog()?.show()
    }

    companion object {
        @kotlin.jvm.JvmField
        var thunder: Thunder? = null
    }
}
