/*
 * A user-page-tracing log event that can be built from the parameters of a page-visit event.
 */
package app.tracking

import app.event.BaseLogEvent

class UserPageTracing(changeable: Boolean = true) : BaseLogEvent("user_page_tracing", "用户页面链路追踪", changeable) {
    companion object {
        fun fromPageVisit(pageVisitAction: PageVisitAction): UserPageTracing {
            val tracing = UserPageTracing()
            val map = HashMap<String, Any?>()
            // Copies into a new map, so removing "log" leaves the source event's params unchanged;
            // null params give an event with nothing added.
            pageVisitAction.params?.run {
                map.putAll(this)
                map.remove("log")
                tracing.addObjectParams(map)
            }

            return tracing
        }
    }
}
