package com.netease.cbg.common

import android.os.SystemClock
import com.netease.cbgbase.common.LogHelper

/**
 * Logs named marks of a timed sequence (such as "app_start"): each mark gives the time since the
 * sequence's first mark.
 */
object TimingLogger {
    private val starts = HashMap<String, Long>()

    @Synchronized
    fun mark(sequence: String, label: String) {
        val now = SystemClock.elapsedRealtime()
        val start = starts.getOrPut(sequence) { now }
        LogHelper.h("TimingLogger", "$sequence $label +${now - start}ms")
    }
}
