/*
 * Forwards each seek bar callback to the optional delegate and reports the bar only when a touch
 * drag stops, not on each progress change.
 */
package app.listener

import android.widget.SeekBar
import tree.click.ViewTracker

class GuardedSeekBarListener(
    private val delegate: SeekBar.OnSeekBarChangeListener?
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        delegate?.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        delegate?.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // There is no try/catch here, so a delegate exception propagates and skips the report.
        delegate?.onStopTrackingTouch(seekBar)
        ViewTracker.tracker.reportViewClick(seekBar)
    }
}
