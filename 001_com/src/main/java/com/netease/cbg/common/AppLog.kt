/*
 * Prints debug lines for whitelisted tags, with the app's alive time in milliseconds appended in
 * brackets. log asks isTagEnabled first. Both methods first offer the call to ThunderUtil and
 * return its result instead when canDrop accepts it.
 */
package com.netease.cbg.common

import com.netease.cbg.BaseApp
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper

// 按标签输出附带应用存活时长的调试日志。
object AppLog {
    @JvmField
    var thunder: Thunder? = null
    private val TAG_WHILE_LIST = arrayOf("app_start")
    // 日志开关固定关闭。
    private val isEnabled = BuildType.isInternal() && false

    /**
     * Because isEnabled is false, this returns false unless the ThunderUtil path answers.
     * Otherwise only tags listed in TAG_WHILE_LIST would pass.
     */
    private fun isTagEnabled(tag: String): Boolean {
        val thunderRef = thunder
        if (thunderRef != null) {
            val types = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(tag), types, this, thunderRef, false, 5436)) {
                return ThunderUtil.drop(arrayOf<Any?>(tag), types, this, thunder, false, 5436) as Boolean
            }
        }
        ThunderUtil.canTrace(5436)
        if (!isEnabled) return false
        return TAG_WHILE_LIST.contains(tag)
    }

    fun log(tag: String, msg: String) {
        val thunderRef = thunder
        if (thunderRef != null) {
            val types = arrayOf<Class<*>>(String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(tag, msg), types, this, thunderRef, false, 5437)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(tag, msg), types, this, thunder, false, 5437)
                return
            }
        }
        ThunderUtil.canTrace(5437)
        if (!isTagEnabled(tag)) {
            return
        }
        // For example, msg "init" logged at 1200 ms of alive time prints "init[1200]".
        LogHelper.h(tag, "$msg[" + BaseApp.getAppAliveMilliseconds() + "]")
    }
}
