/*
 * Shows a full-screen LoadingDialog for route calls. It shares DialogHolder with ShowLoadingRoute
 * and runs the same steps, so either route reuses or replaces a dialog the other opened.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.widget.LoadingDialog
import org.json.JSONObject

/**
 * 提供一个全屏加载的loading
 */
class ShowProgressRoute : RouterHandler() {
    override fun handle(context: Context, url: String, passObj: JSONObject, resolve: Callback?, reject: Callback?) {
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>>(Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 7057)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 7057)
                return
            }
        }
        ThunderUtil.canTrace(7057)
        // When passObj lacks them, text defaults to a loading text and cancelable to true.
        val text = passObj.optString("text", "加载中")
        val cancelable = passObj.optBoolean("cancelable", true)
        // A held dialog with equal tips keeps showing and only takes the new cancelable value. For
        // example, two calls with the same text and cancelable false leave one dialog with both
        // cancel flags false.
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
        // A fresh dialog built on this context is stored, given the text and flags, then shown.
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
