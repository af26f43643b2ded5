/*
 * Singleton no-argument action that records RIGHT_BOTTOM_CLICK each time it is invoked, unless the
 * thunder guard takes the call first. Being an object, its one instance and one thunder field are
 * shared by every caller.
 */
package com.netease.cbg.viewholder

import tracking.ClickEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

object RightBottomAction : Function0<Unit> {
    @JvmField
    var thunder: Thunder? = null

    override fun invoke() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder,
                            false, 4607)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder,
                        false, 4607)
                return
            }
        }
        ThunderUtil.canTrace(4607)
        EventTracker.getInstance().track(ClickEvent.RIGHT_BOTTOM_CLICK)
    }

}
