/*
 * Handles the change_status_bar_color inner action by reading a "color" query parameter from the
 * action URI and painting the activity's status_bar_view with it. The method does nothing unless
 * the event carries a webView that is a CustomWebView and the context is a CustomWebActivity. A
 * Thunder hook on the companion can take over the call before any of this runs.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.graphics.Color
import android.view.View
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.cbgbase.web.CustomWebView
import com.netease.xyqcbg.model.ActionEvent

class ChangeStatusBarColorAction : InnerAction("change_status_bar_color", 10) {
    public override fun execute(context: Context, actionEvent: ActionEvent) {
        // When a Thunder is set and ThunderUtil.canDrop accepts the call, the same arguments go to
        // ThunderUtil.dropVoid and the normal body is skipped.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                86
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                86
            )
            return
        }
        ThunderUtil.canTrace(86)
        if (actionEvent.webView == null) {
            return
        }
        // A context of any other type becomes null here, so the next check returns before any view
        // lookup.
        val activity: CustomWebActivity? = if (context is CustomWebActivity) context else null
        if (activity == null || actionEvent.webView !is CustomWebView) {
            return
        }
        // With no URI the color stays null, and parseColor below then throws into the catch.
        var queryParameter = if (actionEvent.uri != null) actionEvent.uri.getQueryParameter("color") else null
        // A missing or unparseable color makes Color.parseColor throw. The exception is printed
        // and the bar keeps its old color, while a value such as "#FF0000" is applied.
        try {
            var statusBarView = activity.findViewById<View>(R.id.status_bar_view)
            // If the layout has no status_bar_view, findViewById returns null and nothing is
            // painted.
            statusBarView?.apply {
                setBackgroundColor(Color.parseColor(queryParameter));
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
