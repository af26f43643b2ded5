/*
 * Decides whether a list of orders carries bargain prepay data, and adjusts an order row's
 * buttons, status text and remaining-price view for bargain prepay orders. Both methods first
 * check the companion thunder: when it is set and ThunderUtil.canDrop accepts the call,
 * ThunderUtil.drop or dropVoid handles it instead of the local body.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.view.View
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Order
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.viewholder.OrderControlViewHolder

/**
 * 梦幻砍价 - 订单控制辅助
 */
class BargainOrderControlHelper(private val business: XyqBargainBusiness) {

    /**
     * Returns true as soon as one order has a non-null bargain_prepay_info; an empty list yields
     * false.
     */
    fun hasPrepayInfo(orders: List<Order>): Boolean {
        val thunder = thunder
        val isStatic = false
        if (thunder != null && ThunderUtil.canDrop(arrayOf(orders), arrayOf(MutableList::class.java), this, thunder, isStatic, 10324)) {
            return ThunderUtil.drop(arrayOf(orders), arrayOf(MutableList::class.java), this, thunder, isStatic, 10324) as Boolean
        } else {
            ThunderUtil.canTrace(10324)
            for (order in orders) {
                if (order.bargain_prepay_info != null) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Only bargain prepay orders are touched; other orders leave the holder as it was. States are
     * checked in the order deposit, seller handling, balance, so the first match wins.
     */
    fun bindOrderControls(order: Order, holder: OrderControlViewHolder) {
        val thunder = thunder
        val isStatic = false
        if (thunder != null && ThunderUtil.canDrop(arrayOf(order, holder), arrayOf(Order::class.java, OrderControlViewHolder::class.java), this, thunder, isStatic, 10325)) {
            ThunderUtil.dropVoid(arrayOf(order, holder), arrayOf(Order::class.java, OrderControlViewHolder::class.java), this, thunder, isStatic, 10325)
        } else {
            ThunderUtil.canTrace(10325)
            if (!XyqBargainBusiness.isBargainPrepayOrder(order)) {
                return
            }
            if (XyqBargainBusiness.isWaitingDeposit(order)) {
                holder.btnPay.text = "预付订金"
                holder.tvStatus.text = "待付款"
                holder.btnPay.visibility = View.VISIBLE
            }
            // 待卖家处理
            else if (XyqBargainBusiness.isWaitingSellerHandle(order)) {
                holder.tvStatus.text = "待卖家处理"
                holder.btnCancel.visibility = View.GONE
                holder.btnRefund.visibility = View.GONE
                holder.layoutExtra.visibility = View.VISIBLE
            }

            //待支付尾款-支付尾款
            else if (XyqBargainBusiness.isWaitingBalance(order)) {
                holder.tvStatus.text = "待支付尾款"
                // The balance countdown text is built from the prepay info's remaining pay
                // seconds.
                holder.tvRemain.text = AttrsParser.formatRemainPayTimeHtml(order.bargain_prepay_info.payRemainSeconds)
                holder.tvRemain.visibility = View.VISIBLE
                holder.btnPay.visibility = View.VISIBLE
                holder.btnPay.text = "支付尾款"
                holder.btnCancel.visibility = View.GONE
                holder.btnRefund.visibility = View.GONE
            }
            // Runs for every prepay order after the state branches, so the footer stays hidden and
            // the remaining price is refreshed even when no branch matched.
            holder.layoutFoot.visibility = View.GONE
            business.showRemainingPrice(holder.tvPriceMyOrder, order.bargain_prepay_info)
        }
    }

    companion object {
        /**
         * Shared by every instance; while it is null, each method runs its own body.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
