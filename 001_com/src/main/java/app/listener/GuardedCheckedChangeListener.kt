/*
 * Wraps a compound button's checked-change listener: the optional delegate runs first, then the
 * button is reported to ViewTracker, and any exception from either goes to the error callback.
 */
package app.listener

import android.widget.CompoundButton
import com.netease.cbg.tree.TreeClickReporter
import tree.click.ViewTracker

class GuardedCheckedChangeListener(
    private val delegate: CompoundButton.OnCheckedChangeListener?
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        try {
            delegate?.onCheckedChanged(buttonView, isChecked)
            ViewTracker.tracker.reportViewClick(buttonView)
        } catch (t: Exception) {
            TreeClickReporter.instance.callBackListener?.onError(t)
        }
    }
}
