/*
 * Tells whether an activity is the one AppContext reports as current, unless the global thunder
 * hook supplies the answer first.
 */
@file:JvmName("TopActivityUtil")

package com.netease.xyqcbg.activities

import android.app.Activity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.AppContext

@JvmField
var thunder: Thunder? = null

fun Activity.isTopActivity(): Boolean {
    val currentThunder = thunder
    if (currentThunder != null) {
        val parameterTypes = arrayOf<Class<*>>(Activity::class.java)
        // When canDrop accepts this call, the result of drop, cast to Boolean, is returned and the
        // comparison below is skipped.
        if (ThunderUtil.canDrop(arrayOf<Any>(this), parameterTypes, null, currentThunder, true, 10859)) {
            return ThunderUtil.drop(arrayOf<Any>(this), parameterTypes, null, currentThunder, true, 10859) as Boolean
        }
    }
    ThunderUtil.canTrace(10859)
    return this == AppContext.getInstance().getCurrentActivity()
}
