/*
 * Binds coupons into CouponRedeemViewHolder rows; tapping a row's redeem view passes that coupon
 * and its position to couponSelectCallback, with false as the third argument.
 */
package com.netease.xyqcbg.adapter

import android.content.Context
import android.view.ViewGroup
import app.ui.click.setOnClickAction
import com.netease.cbg.R
import com.netease.xyqcbg.model.Coupon
import com.netease.xyqcbg.viewholders.CouponRedeemViewHolder
import tracking.ClickEvent

class TopicCouponAdapter(context: Context) : BaseCouponAdapter<Coupon, CouponRedeemViewHolder>(context) {

    override fun createViewHolder(position: Int, viewGroup: ViewGroup): CouponRedeemViewHolder {
        return CouponRedeemViewHolder(context)
    }

    override fun setUpdateView(holder: CouponRedeemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindCoupon(item)
        // Both the tag and the click action are skipped when contentViewHolder or its redeemView
        // is null.
        holder.contentViewHolder?.redeemView?.setTag(R.id.tree_click_event_log_action, ClickEvent.COUPON_REDEEM)

        holder.contentViewHolder?.redeemView?.setOnClickAction {
            couponSelectCallback?.onCouponSelected(item, position, false)
        }
    }

}
