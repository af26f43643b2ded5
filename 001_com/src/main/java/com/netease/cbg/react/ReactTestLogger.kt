/*
 * Routes RN test logs. Internal builds write them to the local log, and other builds send them to
 * the event tracker only when forceReport is true. The builder lambda runs only when a message is
 * actually emitted.
 */
package com.netease.cbg.react

import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.BuildType
import com.netease.cbgbase.common.LogHelper

/**
 * rn测试日志的打印类
 */
object ReactTestLogger {
    // 内部包使用LogHelper 打印
    fun logRNTest(forceReport: Boolean = false, logBuilder: () -> String) {
        if (BuildType.isInternal()) {
            LogHelper.h("RNTest", logBuilder())
        } else if (forceReport) {
            // 非内部包则强制跟踪重点日志
            EventTracker.getInstance().trackMisc("RNTest", logBuilder(), null)
        }
    }
}
