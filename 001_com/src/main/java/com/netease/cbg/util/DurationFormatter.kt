/*
 * Turns a millisecond duration into a clock string, showing hours only when there is at least one.
 * When the thunder field is set, it may answer the call instead.
 */
package com.netease.cbg.util

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import java.util.Locale

object DurationFormatter {
    /**
     * 格式化 duration 的时间
     */
    fun formatDuration(duration: Long): String {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(java.lang.Long.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(duration), cs, this, thunder, false, 7938)) {
                return ThunderUtil.drop(arrayOf<Any?>(duration), cs, this, thunder, false, 7938) as String
            }
        }
        ThunderUtil.canTrace(7938)
        // Milliseconds are truncated to whole seconds, so 3,725,000 becomes 3725, which gives h=1,
        // m=2, s=5 and prints 01:02:05.
        val duration = (duration / 1000).toInt()
        val s = duration % 60
        val m = duration / 60 % 60
        val h = duration / 3600
        // Hours are not wrapped, so 100 hours prints 100:00:00. Under an hour, 65,000 ms prints
        // 01:05.
        return if (h > 0) {
            String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
        } else {
            String.format(Locale.CHINA, "%02d:%02d", m, s)
        }
    }

    // kylin 拦截入口，非空时可替换方法实现
    @JvmField
    var thunder: Thunder? = null
}
