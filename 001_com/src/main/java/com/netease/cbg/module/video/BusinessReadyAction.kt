/*
 * Handles the page action registered as "business_ready": it marks the helper's page as ready,
 * then has the helper re-apply its last requested visibility.
 */
package com.netease.cbg.module.video

import android.content.Context

import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.model.ActionEvent

// Marks the floating web page as ready and re-applies its visibility
class BusinessReadyAction internal constructor(private val helper: FloatAdWebHelper) :
    InnerAction("business_ready", 20) {
    /**
     * When this is set, execute first asks ThunderUtil.canDrop whether to pass the call to
     * ThunderUtil.dropVoid and skip its own body.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun execute(context: Context, event: ActionEvent) {
        val thunder = thunder
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(context, event),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    8764
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(context, event),
                    paramTypes,
                    this,
                    BusinessReadyAction.thunder,
                    false,
                    8764
                )
                return
            }
        }

        ThunderUtil.canTrace(8764)
        // Set webShown first, because setShown() reveals the view only when webShown is true and
        // the last requested state was visible.
        helper.webShown = true
        helper.setShown()
    }
}
