package com.netease.cbg.module.im

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ThreadUtils
import app.elmerel.ElmeRelManager

/**
 * Refreshes ElmeRel and reposts itself 50 ms later on the main handler. Polling continues
 * until it is removed from that handler or a drop skips the repost.
 */
class PollRunnable internal constructor() : Runnable {
    override fun run() {
        // There are no parameters, so the argument array is empty and the class array is null.
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9170)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 9170)
            return
        }

        ThunderUtil.canTrace(9170)
        ElmeRelManager.getInstance().refresh()
        ThreadUtils.getMainHandler().postDelayed(this, 50L)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
