package trace

import app.event.BaseLogEvent

/**
 * A traced user action of a page (a try-on click, a tab or sort change). A clone is named with
 * withName, which goes out as the event's text.
 */
open class TraceEvent(log: String, name: String) : BaseLogEvent(log, name, false) {

    override fun clone(): TraceEvent = super.clone() as TraceEvent

    fun withName(name: String): TraceEvent {
        setText(name)
        return this
    }

    companion object {
        @JvmField
        val CLICK_TRY_ON = TraceEvent("click_try_on", "试穿")

        @JvmField
        val CLICK_CBG_HEAD = TraceEvent("click_cbg_head", "藏宝阁形象")

        @JvmField
        val CLICK_COLLECT_TAB = TraceEvent("click_collect_tab", "收藏分类")

        @JvmField
        val CHANGE_SORT_ORDER = TraceEvent("change_sort_order", "排序")
    }
}
