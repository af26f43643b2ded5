package com.netease.cbg.monitor

/**
 * A page that knows when it began to open, so that its show cost is measured from there rather
 * than from when its activity was created.
 */
interface PageStartTimeProvider {
    fun getPageStartTime(): Long
}
