/*
 * Singleton no-argument action that records RIGHT_TOP_PROMO_CLICK on every invocation, unless the
 * thunder guard takes the call first. As an object, one instance and one thunder field serve all
 * callers.
 */
package com.netease.cbg.viewholder

import tracking.ClickEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

object RightTopPromoAction : Function0<Unit> {
    @JvmField
    var thunder: Thunder? = null

    override fun invoke() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder,
                            false, 5056)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder,
                        false, 5056)
                return
            }
        }
        ThunderUtil.canTrace(5056)
        EventTracker.getInstance().track(ClickEvent.RIGHT_TOP_PROMO_CLICK)
    }

}
