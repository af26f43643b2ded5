/*
 * Wraps an adapter view's selection listener, passing each selection through ClickGuard, the
 * delegate and an item-click report.
 */
package app.listener

import android.view.View
import android.widget.AdapterView
import com.netease.cbg.tree.TreeClickReporter
import tree.click.ClickGuard
import tree.click.ViewTracker

/**
 * 选择类
 */
class GuardedItemSelectedListener(
    private val delegate: AdapterView.OnItemSelectedListener?
) : AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // A null view ends the call before the delegate, so such selections are neither forwarded
        // nor reported.
        if (view == null) return
        try {
            if (ClickGuard.shouldIgnore(view)) return
            delegate?.onItemSelected(parent, view, pos, id)
            ViewTracker.tracker.reportItemClick(parent!!, view, pos)
        } catch (t: Exception) {
            TreeClickReporter.instance.callBackListener?.onError(t)
        }
    }

    /**
     * Forwarded without ClickGuard, reporting or exception handling.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        delegate?.onNothingSelected(parent)
    }
}
