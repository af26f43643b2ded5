/*
 * Handles the "hide_toolbar" inner action by hiding the toolbar view of the hosting web page
 * screen. It works only when the event carries a web view and the context is a CustomWebActivity;
 * otherwise it does nothing.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.view.View
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.xyqcbg.model.ActionEvent

class HideToolbarAction : InnerAction("hide_toolbar", 10) {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun execute(context: Context, event: ActionEvent) {
        val thunder = HideToolbarAction.thunder
        // When thunder is set and ThunderUtil.canDrop accepts these arguments,
        // ThunderUtil.dropVoid runs instead and the rest of the method is skipped.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), cs, this, thunder, false, 58)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, event), cs, this, HideToolbarAction.thunder, false, 58)
                return
            }
        }
        ThunderUtil.canTrace(58)
        if (event.webView != null && context is CustomWebActivity) {
            val uri = event.uri
            uri?.getQueryParameter("color")
            // Any exception raised while finding or hiding the toolbar is printed and swallowed,
            // so it never leaves this method.
            try {
                val toolbar = context.findViewById<View?>(R.id.toolbar)
                toolbar?.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
