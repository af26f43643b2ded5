/*
 * Wraps an adapter view's item-click listener with ClickGuard filtering, a report of the clicked
 * position, and error forwarding.
 */
package app.listener

import android.view.View
import android.widget.AdapterView
import com.netease.cbg.tree.TreeClickReporter
import tree.click.ClickGuard
import tree.click.ViewTracker

/**
 * 代理模式
 */
class GuardedItemClickListener(
    private val delegate: AdapterView.OnItemClickListener?
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
        try {
            if (ClickGuard.shouldIgnore(view)) return
            // The delegate is skipped when the parent's string form contains
            // "ShareGridChooserView", yet the click is still reported below.
            if(!parent.toString().contains("ShareGridChooserView")){
                delegate?.onItemClick(parent, view, pos, id)
            }
            // A null parent throws here, and the catch hands that exception to the error callback.
            ViewTracker.tracker.reportItemClick(parent!!, view, pos)
        } catch (t: Exception) {
            TreeClickReporter.instance.callBackListener?.onError(t)
        }
    }
}
