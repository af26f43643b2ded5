package com.netease.cbg.common

import android.view.View
import app.event.BaseLogEvent

/** Sends the pages' trace events through EventTracker, with the view a click came from. */
class TraceHelper private constructor() {

    fun traceClick(view: View, event: BaseLogEvent) {
        EventTracker.getInstance().trackEvent(view, event)
    }

    fun traceViewClick(view: View, event: BaseLogEvent) {
        traceClick(view, event)
    }

    fun trace(event: BaseLogEvent) {
        EventTracker.getInstance().track(event)
    }

    companion object {
        private val instance = TraceHelper()

        @JvmStatic
        fun getInstance(): TraceHelper = instance
    }
}
