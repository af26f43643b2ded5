/*
 * Shows the "msg" query parameter of the action's URI as a toast on the given context, unless a
 * Thunder hook diverts the call first.
 */
package com.netease.cbg.inneraction

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.model.ActionEvent

class ToastInnerAction : InnerAction("toast", 20) {
    override fun execute(context: Context, actionConfig: ActionEvent) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, actionConfig), types, this, thunder2, false, 73)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, actionConfig), types, this, thunder, false, 73)
                return
            }
        }
        ThunderUtil.canTrace(73)
        // Errors from reading the URI or showing the toast are printed and swallowed, so they
        // never reach the caller.
        try {
            ToastUtils.showToastText(context, actionConfig.uri.getQueryParameter("msg"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
