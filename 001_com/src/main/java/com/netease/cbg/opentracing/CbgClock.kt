/*
 * Supplies Jaeger timestamps from ServerTime instead of the device clock, converting milliseconds
 * to microseconds, unless the thunder hook supplies the value first.
 */
package com.netease.cbg.opentracing

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import io.jaegertracing.internal.clock.SystemClock
import servertime.ServerTime

class CbgClock : SystemClock() {
    override fun currentTimeMicros(): Long {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3234)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3234) as Long
        }
        ThunderUtil.canTrace(3234)
        // Example: a server time of 5,000 ms gives 5,000,000 µs, so precision stays at whole
        // milliseconds.
        return ServerTime.getInstance().currentTimeMillis() * 1000
    }

    override fun isMicrosAccurate(): Boolean = true

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
