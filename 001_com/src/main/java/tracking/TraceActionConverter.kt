package tracking

import app.event.BaseLogEvent
import app.tracking.PageVisitAction

/**
 * Turns the visit info of a page into its "user_page_tracing" event: the page's params (page id,
 * session, referer) under that log, without the page-table markers.
 */
object TraceActionConverter {

    @JvmStatic
    fun convert(pageVisitAction: PageVisitAction): BaseLogEvent {
        val params = HashMap(pageVisitAction.getParams())
        params.remove("log")
        params.remove("misc_type")
        return BaseLogEvent("user_page_tracing", "", true).addObjectParams(params)
    }
}
