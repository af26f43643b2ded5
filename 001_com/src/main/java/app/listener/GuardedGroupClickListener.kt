/*
 * Wraps an expandable list's group-click listener with ClickGuard filtering, a report of the group
 * using child position -1, and error forwarding.
 */
package app.listener

import android.view.View
import android.widget.ExpandableListView
import com.netease.cbg.tree.TreeClickReporter
import tree.click.ClickGuard
import tree.click.ViewTracker

class GuardedGroupClickListener(
    private val delegate: ExpandableListView.OnGroupClickListener?
) : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(
        parent: ExpandableListView,
        v: View,
        groupPosition: Int,
        id: Long
    ): Boolean {
        return try {
            if (ClickGuard.shouldIgnore(v)) return false
            delegate?.onGroupClick(parent, v, groupPosition, id)
            ViewTracker.tracker.reportItemSelected(parent, v, groupPosition, -1)
            // Every path returns false and the delegate's own result is dropped, so the list keeps
            // its default expand and collapse behaviour.
            false
        } catch (t: Exception) {
            TreeClickReporter.instance.callBackListener?.onError(t)
            false
        }
    }

}
