/*
 * Turns a countdown's hours, minutes and seconds into the cancel-order label, showing hours only
 * when nonzero: 1,5,3 gives 1:05:03, but 0,5,3 gives 05:03.
 */
package app.countdown

import com.netease.cbgbase.widget.CountDownTextView

open class OrderCountdownFormatter : CountDownTextView.TimeFormatter {
    override fun formatTime(hour: Int, minute: Int, second: Int): CharSequence {
        return if (hour > 0) {
            "取消订单(%d:%02d:%02d)".format(hour, minute, second)
        } else {
            "取消订单(%02d:%02d)".format(minute, second)
        }
    }
}
