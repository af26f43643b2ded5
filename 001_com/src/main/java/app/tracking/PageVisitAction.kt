/*
 * A page-visit log event tagged page_visit_native. It keeps separate costs for main and submenu
 * visits, chosen by the submenu_flag parameter, and its Activity extensions pass page lifecycle,
 * page id and parameters to EventTracker.
 */
package app.tracking

import android.app.Activity
import app.event.BaseLogEvent
import com.netease.cbg.common.EventTracker

class PageVisitAction : BaseLogEvent("misc", "页面表", true) {

    private var mainCost: Long = 0
    private var submenuCost: Long = 0

    init {
        putString("misc_type", "page_visit_native")
    }

    /**
     * True only when submenu_flag is exactly "1"; a missing flag or any other value counts as a
     * main visit.
     */
    val isSubmenu: Boolean
        get() = if (params.containsKey("submenu_flag")) {
            params["submenu_flag"] == "1"
        } else false

    /**
     * Reads and writes whichever slot isSubmenu picks, so changing submenu_flag between a set and
     * a get changes which stored value is seen.
     */
    var cost: Long
        get() = if (isSubmenu) submenuCost else mainCost
        set(cost) {
            if (isSubmenu) {
                submenuCost = cost
            } else {
                mainCost = cost
            }
        }

    override fun clone(): PageVisitAction {
        return super.clone() as PageVisitAction
    }

    companion object {
        fun Activity.reportVisit(params: Map<String, String>) {
            EventTracker.getInstance().trackPageParams(this, params)
        }

        fun Activity.onPageStart() {
            EventTracker.getInstance().onPageResumed(this)
        }

        fun Activity.onPageEnd() {
            EventTracker.getInstance().onPagePaused(this)
        }

        fun Activity.bindPageId(pageId: String) {
            EventTracker.getInstance().trackPageView(this, pageId)
        }
    }
}
