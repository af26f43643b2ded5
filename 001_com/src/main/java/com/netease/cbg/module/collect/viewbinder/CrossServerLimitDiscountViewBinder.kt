package com.netease.cbg.module.collect.viewbinder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.common.ProductContext
import com.netease.cbg.viewholder.CrossServerLimitDiscountViewHolder
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder

/**
 * The cross-server limited-discount card of the favourites list: how many equips may still be
 * bought at the discount and the time left, counted down each second; when the offer ends,
 * [onExpired] runs (the list reloads).
 */
class CrossServerLimitDiscountViewBinder(
    private val onExpired: () -> Unit
) : BaseItemViewBinder<CrossServerLimitDiscountViewHolder.DiscountInfo>() {

    override fun createItemView(parent: ViewGroup, productFactory: ProductContext?): View {
        val textView = TextView(parent.context)
        textView.setPadding(36, 24, 36, 24)
        return textView
    }

    override fun isClickDisabled(): Boolean = true

    override fun bindItem(
        holder: ViewHolder<CrossServerLimitDiscountViewHolder.DiscountInfo>,
        item: CrossServerLimitDiscountViewHolder.DiscountInfo,
        position: Int
    ) {
        val textView = holder.itemView as TextView
        val tick = object : Runnable {
            override fun run() {
                if (textView.tag !== this) return
                val left = item.expireTime - System.currentTimeMillis() / 1000
                if (left <= 0) {
                    textView.tag = null
                    onExpired()
                    return
                }
                textView.text = String.format("跨服限时折扣：还可购买%d件，剩余%02d:%02d:%02d",
                    item.discountEquipNum, left / 3600, left / 60 % 60, left % 60)
                textView.postDelayed(this, 1000)
            }
        }
        // A rebound row drops the previous countdown: only the runnable in the tag goes on.
        textView.tag = tick
        tick.run()
    }
}
