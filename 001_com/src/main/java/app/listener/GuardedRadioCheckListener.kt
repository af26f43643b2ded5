/*
 * Wraps a radio group's checked-change listener: the delegate runs, the whole group rather than
 * the checked button is reported, and any exception goes to the error callback.
 */
package app.listener

import android.widget.RadioGroup
import com.netease.cbg.tree.TreeClickReporter
import tree.click.ViewTracker

class GuardedRadioCheckListener(
    private val delegate: RadioGroup.OnCheckedChangeListener?
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        try {
            delegate?.onCheckedChanged(group, checkedId)
            ViewTracker.tracker.reportViewClick(group)
        } catch (t: Exception) {
            TreeClickReporter.instance.callBackListener?.onError(t)
        }
    }
}
