/*
 * Throttles repeated clicks on a view. The time of each click is stored in the view's own tag, so
 * every view is timed on its own. A click that comes sooner than
 * TreeClickReporter.minClickInterval is ignored, unless the page id tagged on the activity's decor
 * view or the view's resource entry name (from ViewTracker.getViewResourceName) is on the
 * reporter's exemption lists.
 */
package tree.click

import android.os.SystemClock
import android.view.View
import com.netease.cbg.tree.R
import com.netease.cbg.tree.TreeClickReporter
import android.app.Activity

class ClickGuard {
    companion object {
        /**
         * Records the click time on the view and returns true when this click follows the previous one
         * within the minimum click interval, unless the page or the view is exempt.
         */
        fun shouldIgnore(view: View): Boolean {
            val reporter = TreeClickReporter
            val minClickInterval = reporter.minClickInterval
            // A zero or negative interval turns the guard off before the tag is written, so no
            // timestamps are stored while it is off.
            if (minClickInterval <= 0) {
                return false
            }

            val lastTimestamp = view.getTag(R.id.tag_last_click_timestamp)
            val now = SystemClock.elapsedRealtime()
            // A view with no stored tag counts from 0, so elapsed equals the full uptime and the
            // first click passes. For example, with a 500 ms interval, a tap 300 ms after the last
            // one gives elapsed 300 and goes on to the exemption checks.
            val elapsed = now - (lastTimestamp as? Long ?: 0L)
            // The timestamp is written before the decision, even for ignored clicks. Steady
            // tapping faster than the interval is therefore measured from the last tap, not the
            // last accepted one, and keeps being ignored.
            view.setTag(R.id.tag_last_click_timestamp, now)
            if (elapsed >= reporter.minClickInterval) {
                return false
            }

            // 某些地方的点击事件时间间隔过短，需要忽略掉这些
            var ignorePageIds = reporter.minClickIntervalIgnorePageIdList
            if (!ignorePageIds.isNullOrEmpty()) {
                val context = view.context
                if (context is Activity) {
                    val viewRelatePageId = context.window.decorView.getTag(R.id.tag_view_relate_page_id)
                    val ignoreList = reporter.minClickIntervalIgnorePageIdList
                    if (ignoreList != null && ignoreList.contains(viewRelatePageId)) {
                        return false
                    }
                }
            }

            ignorePageIds = reporter.minClickIntervalIgnoreViewIdList
            if (!ignorePageIds.isNullOrEmpty()) {
                val viewId: String? = ViewTracker.getViewResourceName(view)
                val ignoreList = reporter.minClickIntervalIgnoreViewIdList
                if (ignoreList != null && ignoreList.contains(viewId)) {
                    return false
                }
            }
            return true
        }
    }
}
