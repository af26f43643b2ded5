/*
 * A misc log event keyed by a tid parameter. Its helpers build such events with cost_time and
 * page_name and pass them to EventTracker, but only when isOpen allows it.
 */
package app.tracking

import app.event.BaseLogEvent
import com.netease.cbg.common.EventTracker

class TidAction(tid: String) : BaseLogEvent("misc", "", true) {
    companion object {
        /**
         * The getter returns false every time, and both helpers check it before building anything.
         */
        private val isOpen: Boolean
            get() = false

        //不上报
        fun logContentViewCost(pageName: String?, cost: Long) {
            if (!isOpen) {
                return
            }
            val businessLogEvent = TidAction("set_content_view_res")
            businessLogEvent.putString("cost_time", cost.toString())
            // A null page name is sent as the literal string "null".
            businessLogEvent.putString("page_name", pageName ?: "null")
            EventTracker.getInstance().track(businessLogEvent)
        }

        //不上报
        fun logPageEnter(pageName: String, cost: Long) {
            if (!isOpen) {
                return
            }
            val businessLogEvent = TidAction("page_enter")
            businessLogEvent.putString("cost_time", cost.toString())
            businessLogEvent.putString("page_name", pageName)
            EventTracker.getInstance().track(businessLogEvent)
        }
    }

    init {
        params["tid"] = tid
    }
}
