/*
 * Handles the goto_manual_service inner action by opening customer service through the event's
 * ProductContext share helper. It first clears the unread customer-service count, then requests
 * the service URL. If the event, its productFactory or the shareHelper is null, the matching calls
 * are skipped. Being an object, it shares one thunder field, which is declared directly on the
 * object.
 */
package com.netease.cbg.inneraction

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.model.ActionEvent

object GotoManualServiceAction : InnerAction("goto_manual_service", 20) {
    public override fun execute(context: Context?, actionEvent: ActionEvent?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                128
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                128
            )
            return
        }
        ThunderUtil.canTrace(128)
        // The order is kept as written, so the unread count is cleared before the URL request
        // starts. The first argument to requestKefuUrl is passed as null.
        actionEvent?.productFactory?.also {
            it.shareHelper?.clearKefuUnread(it, context)
            it.shareHelper?.requestKefuUrl(null, it, context)
        }
    }

    @JvmField
    var thunder: Thunder? = null
}
