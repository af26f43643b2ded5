/*
 * Sets the minimum level at which FLog emits messages: warnings and above on debug or beta builds,
 * only errors on other builds.
 */
package com.netease.cbg.helper

import android.util.Log
import com.facebook.common.logging.FLog
import com.netease.cbg.common.BuildType
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

object FLogConfig {
    // Patch hook consulted at the start of each method
    @JvmField
    var thunder: Thunder? = null

    fun applyLogLevel() {
        // If the hook can drop call 3623, dropVoid runs and the method returns without changing
        // the FLog level.
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3623)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 3623)
            return
        }
        ThunderUtil.canTrace(3623)
        if (BuildType.isDebugOrBeta()) {
            FLog.setMinimumLoggingLevel(Log.WARN)
        } else {
            FLog.setMinimumLoggingLevel(Log.ERROR)
        }
    }
}
