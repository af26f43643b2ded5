/*
 * Wraps a coupon entry view. On construction it tags the root with a click-log action and wires
 * its click to open the topic coupon dialog. The dialog receives whatever action setClickLogAction
 * last stored.
 */
package com.netease.xyqcbg.helper

import android.view.View
import androidx.fragment.app.FragmentActivity
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory

class CouponRedPointHolder(private val layoutRoot: View, private val dataSource: ProductFactory?) {
    private val redPointView: View = layoutRoot.findViewById(R.id.iv_coupon_red_point)
    /**
     * The root's context must be a FragmentActivity, or construction throws ClassCastException.
     */
    private val activity: FragmentActivity = layoutRoot.context as FragmentActivity
    private var clickLogAction: String? = null

    init {
        layoutRoot.setTag(R.id.tree_click_event_log_action, ClickEvent.couponEntryClick)
        layoutRoot.setOnClickListener { onRootClicked() }
    }

    fun setRedPointVisible(isVisible: Boolean) {
        // This toggles layoutRoot itself, not redPointView, so hiding it also hides the clickable
        // entry.
        layoutRoot.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setClickLogAction(clickLogAction: String?) {
        this.clickLogAction = clickLogAction
    }

    private fun onRootClicked() {
        // A new helper is made on each click, so clickLogAction is read at click time.
        TopicCouponHelper(activity, dataSource).showTopicCouponDialog(clickLogAction)
    }
}
