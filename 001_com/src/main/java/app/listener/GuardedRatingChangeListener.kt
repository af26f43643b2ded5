/*
 * Wraps a rating bar's change listener: the delegate runs, then the bar is reported for user and
 * programmatic changes alike since fromUser is not checked, with exceptions sent to the error
 * callback.
 */
package app.listener

import android.widget.RatingBar
import com.netease.cbg.tree.TreeClickReporter
import tree.click.ViewTracker

class GuardedRatingChangeListener(
    private val delegate: RatingBar.OnRatingBarChangeListener?
) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        try {
            delegate?.onRatingChanged(ratingBar, rating, fromUser)
            ViewTracker.tracker.reportViewClick(ratingBar)
        } catch (t: Exception) {
            TreeClickReporter.instance.callBackListener?.onError(t)
        }
    }
}
