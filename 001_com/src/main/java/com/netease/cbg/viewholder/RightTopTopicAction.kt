/*
 * Singleton no-argument action that records RIGHT_TOP_CLICK with its text set to "专题位" on every
 * invocation. setText is applied to the event returned by clone(), not to RIGHT_TOP_CLICK itself.
 */
package com.netease.cbg.viewholder

import tracking.ClickEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

object RightTopTopicAction : Function0<Unit> {
    @JvmField
    var thunder: Thunder? = null

    override fun invoke() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder,
                            false, 4480)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder,
                        false, 4480)
                return
            }
        }
        ThunderUtil.canTrace(4480)
        EventTracker.getInstance().track(ClickEvent.RIGHT_TOP_CLICK.clone().setText("专题位"))
    }

}
