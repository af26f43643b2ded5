/*
 * Wraps an expandable list's child-click listener so that exceptions are caught and handed to the
 * registered error callback instead of reaching the list.
 */
package app.listener

import android.view.View
import android.widget.ExpandableListView
import com.netease.cbg.tree.TreeClickReporter
import tree.click.ViewTracker

class GuardedChildClickListener(
    private val delegate: ExpandableListView.OnChildClickListener?
) : ExpandableListView.OnChildClickListener {
    override fun onChildClick(
        parent: ExpandableListView,
        v: View,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        return try {
            if (delegate != null) {
                // With a delegate, its return value is passed straight back and the report below
                // is not reached.
                return delegate.onChildClick(parent, v, groupPosition, childPosition, id)
            }
            ViewTracker.tracker.reportItemSelected(parent, v, groupPosition, childPosition)
            false
        } catch (t: Exception) {
            TreeClickReporter.instance.callBackListener?.onError(t)
            false
        }
    }
}
