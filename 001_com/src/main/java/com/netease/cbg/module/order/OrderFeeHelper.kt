/*
 * Computes price, discount and fee totals over a set of orders for order confirmation, and offers
 * helpers that copy sub-order ids into request parameters and add fee rows to a layout.
 * OrderPriceSummary holds a mutable order list plus an optional context, coupon and prepay config.
 * Its getters recompute on every read by iterating the list, and several of them rely on
 * getPayPrice, which picks the deposit, the balance or the full total according to the order's
 * bargain phase. Fill the orders and set prepayConfig and orderContext before reading
 * bargainPayAmount or canPrepay, because those return 0 or false while they are unset.
 */
package com.netease.cbg.module.order

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.payment.ui.OrderConfirmOptions
import app.subscribe.UserDataManager
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Order
import com.netease.cbg.models.OrderFeeGroupInfo
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.xyqcbg.model.Coupon
import com.netease.xyqcbg.pay.PayItem
import kotlin.math.max

object OrderFeeHelper {

    /**
     * Nothing here is cached, so every getter reflects the current contents of orders at the
     * moment it is read.
     */
    open class OrderPriceSummary {
        @set:JvmName("setOrderContext")
        var orderContext: ProductContext? = null
        private var coupon: Coupon? = null
        private var prepayConfig: UserDataManager? = null
        /**
         * Live list that every getter reads directly; orderList hands out a shallow copy so
         * callers can iterate it without seeing later changes.
         */
        val orders = ArrayList<Order>()

        protected fun setCoupon(coupon: Coupon?) {
            this.coupon = coupon
        }

        protected fun getCoupon(): Coupon? {
            return coupon
        }

        fun setPrepayConfig(prepayConfig: UserDataManager?) {
            this.prepayConfig = prepayConfig
        }

        /**
         * An empty order list yields 0 here and in the other sums.
         */
        val priceSum: Long
            get() {
                var sum: Long = 0
                for (order in orders) {
                    sum += order.price
                }
                return sum
            }

        /**
         * 返回订单列表的副本
         * */
        val orderList: ArrayList<Order>
            get() = ArrayList(orders)

        val priceTotalSum: Long
            get() {
                var sum: Long = 0
                for (order in orders) {
                    sum += order.price_total
                }
                return sum
            }

        val goodsDiscountedPriceSum: Long
            get() {
                var sum: Long = 0
                for (order in orders) {
                    sum += order.goods_intervene_discounted_price
                }
                return sum
            }

        /**
         * Prepay and final-pay bargain orders contribute only their deposit or their balance
         * through getPayPrice, not price_total.
         */
        val payPriceSum: Long
            get() {
                var sum: Long = 0
                for (order in orders) {
                    sum += getPayPrice(order)
                }
                return sum
            }

        /**
         * Counts every fee's discountDiffValue whether or not isNeedShowDiscount is set, unlike
         * getDiscountedPrice; e.g. a goods discount of 100, fee diffs of 20 and 30 and a coupon
         * poundage of 50 on a non-prepay order give 200.
         */
        val totalDiscount: Long
            get() {
                var discount: Long = 0
                for (order in orders) {
                    discount += order.goods_intervene_discounted_price
                    if (order.feeInfoList != null) {
                        for (feeInfo in order.feeInfoList) {
                            discount += feeInfo.discountDiffValue
                        }
                    }
                    if (!XyqBargainBusiness.isPrepayOrder(order) &&
                        order.cbg_coupon_bind_info != null
                    ) {
                        discount += order.cbg_coupon_bind_info.discount_poundage.toLong()
                    }
                }
                return discount
            }

        /**
         * 按 wallet_pay_type 汇总支付金额，结果不低于配置中的最低金额；没有配置时返回 0
         * **/
        val bargainPayAmount: Long
            get() {
                var walletAmount: Long = 0
                var payAmount: Long = 0
                for (order in orders) {
                    // Orders whose wallet_pay_type is neither 0 nor 1 add to neither amount.
                    when (order.wallet_pay_type) {
                        0 -> {
                            walletAmount += getPayPrice(order)
                        }

                        1 -> {
                            payAmount += getPayPrice(order)
                        }
                    }
                }

                prepayConfig?.let {
                    // With wallet 300, pay 500 and minPayAmount 1000 the result is 1000; with pay
                    // 0, wallet 300 and minWalletPayAmount 100 it is 300.
                    return if (payAmount > 0) {
                        max(it.minPayAmount, walletAmount + payAmount)
                    } else {
                        max(it.minWalletPayAmount, walletAmount)
                    }
                }

                return 0
            }

        val crossServerPoundage: Long
            get() {
                var fare: Long = 0
                for (order in orders) {
                    if (order.feeInfoList == null) {
                        continue
                    }
                    // Sums only fees keyed cross_server_poundage that are flagged
                    // isNeedShowDiscount.
                    for (after in order.feeInfoList) {
                        if (TextUtils.equals(
                                after.key,
                                "cross_server_poundage"
                            ) && after.isNeedShowDiscount
                        ) {
                            fare += after.discountDiffValue
                        }
                    }
                }

                return fare
            }

        val feeGroups: List<OrderFeeGroupInfo>
            get() {
                val groups: MutableList<OrderFeeGroupInfo> = ArrayList()
                for (order in orders) {
                    if (order.feeInfoList != null) {
                        for (feeInfo in order.feeInfoList) {
                            // Groups fees by key in first-seen order, and the group takes its name
                            // from the first fee with that key; the lookup is a linear scan over
                            // the groups.
                            var group: OrderFeeGroupInfo? =
                                groups.firstOrNull { input -> feeInfo.key == input.key }
                            if (group == null) {
                                group = OrderFeeGroupInfo(feeInfo.key, feeInfo.name)
                                groups.add(group)
                            }
                            group.feeInfoList.add(feeInfo)
                        }
                    }
                }
                //去除不需要展示的费用
                val result = ArrayList<OrderFeeGroupInfo>()
                for (group in groups) {
                    // Groups whose total from getPriceFen is zero or negative are dropped.
                    if (group.getPriceFen() > 0) {
                        result.add(group)
                    }
                }
                return result
            }

        val canPrepay: Boolean
            get() {
                // True only when the context's cache source reports a pending notice for the
                // current walletPayType and prepay is not disabled; a missing context or source
                // gives false.
                if (orderContext?.cacheSource?.hasPendingNotice(walletPayType) == true) {
                    return (orderContext?.cacheSource == null || !orderContext!!.cacheSource.isPrepayDisabled)
                }
                return false
            }

        val hasPayChannelLimit: Boolean
            get() {
                // The selected coupon is checked before each order's bound coupon, and the first
                // limit found ends the search.
                if (coupon?.has_pay_channel_limit == true) {
                    return true
                }
                for (order in orders) {
                    if (order.hasBindCoupon() && order.cbg_coupon_bind_info.has_pay_channel_limit) {
                        return true
                    }
                }
                return false
            }

        val hasBindCoupon: Boolean
            get() = orders.any { it.hasBindCoupon() }

        /**
         * 是否是单商品砍价
         * */
        val isSingleBargainOrder: Boolean
            get() {
                // Requires exactly one order and bargaining enabled in the context, and then
                // accepts either the prepay phase or the final-pay phase.
                if (orders.size == 1) {
                    if (orderContext?.bargainBusiness?.isBargainEnabled() == true) {
                        if (XyqBargainBusiness.isPrepayOrder(orders[0])) {
                            return true
                        }
                        if (XyqBargainBusiness.isFinalPayOrder(orders[0])) {
                            return true
                        }
                    }
                }
                return false
            }

        /**
         * 是否是单个砍价预付款订单
         * */
        val isBargainSingleOrder: Boolean
            get() {
                // Unlike isSingleBargainOrder, this ignores the bargain-enabled flag and accepts
                // only the prepay phase.
                return if (orders.size == 1) XyqBargainBusiness.isPrepayOrder(orders[0]) else false
            }

        /**
         * 任一订单 wallet_pay_type 为 1 时返回 1，否则有为 0 的订单时返回 0，其余返回 3
         * */
        val walletPayType: Int
            get() {
                if (orders.isEmpty()) {
                    return 3
                }
                // Examples: types [0, 2] give 0, [0, 1] give 1 as soon as the 1 is reached, and
                // [2] gives 3.
                var walletPayType: Int = 3
                for (order in orders) {
                    when (order.wallet_pay_type) {
                        0 -> walletPayType = 0
                        1 -> return 1
                    }
                }
                return walletPayType
            }
    }

    fun putSubOrderId(param: Bundle, item: PayItem) {
        // The key is left out of the bundle entirely when orderIds is null or empty.
        if (!TextUtils.isEmpty(item.orderIds)) {
            param.putString("sub_order_id", item.orderIds)
        }
    }

    fun putSubOrderIdToMap(param: HashMap<String, String>, item: PayItem) {
        if (!TextUtils.isEmpty(item.orderIds)) {
            param["sub_order_id"] = item.orderIds
        }
    }

    fun addFeeView(
        feesLayout: ViewGroup,
        title: CharSequence,
        priceFen: Long,
        subTitle: CharSequence? = null
    ): CustomFeeViewHolder {
        // Each call appends a new row at the end of feesLayout, so the order of the calls sets the
        // order of the rows on screen.
        val holder = CustomFeeViewHolder.create(feesLayout.context, feesLayout)
        feesLayout.addView(holder.mView)
        val sb = SpannableStringBuilder()
        sb.append(title)
        holder.titleView.text = sb
        holder.priceView.setPriceFen(priceFen)
        // A null or empty subtitle hides its view; otherwise the view is shown again, which
        // matters if the holder's layout hides it by default.
        if (subTitle == null || subTitle.isEmpty()) {
            holder.subTitleView.visibility = View.GONE
        } else {
            holder.subTitleView.text = subTitle
            holder.subTitleView.visibility = View.VISIBLE
        }

        return holder
    }

    fun getPayPrice(order: Order): Long {
        // For price_total 1000 and depositAmount 200, a prepay order pays 200, a final-pay order
        // pays 800, and any other order pays 1000.
        return if (XyqBargainBusiness.isPrepayOrder(order)) {
            //预付款
            order.bargain_prepay_info.depositAmount
        } else if (XyqBargainBusiness.isFinalPayOrder(order)) {
            //尾款
            order.price_total - order.bargain_prepay_info.depositAmount
        } else {
            order.price_total
        }
    }

    /**
     * Only fees flagged isNeedShowDiscount count, and cross-server poundage is added only when
     * checkDiscountWhiteList is true, so this can be lower than the same order's share of
     * totalDiscount.
     */
    fun Order.getDiscountedPrice(checkDiscountWhiteList: Boolean): Long {
        var payPrice: Long = 0
        payPrice += goods_intervene_discounted_price
        if (feeInfoList != null) {
            for (feeInfo in feeInfoList) {
                if(!feeInfo.isNeedShowDiscount) {
                    continue
                }
                if (TextUtils.equals(feeInfo.key, "cross_server_poundage") && !checkDiscountWhiteList) {
                    continue
                }
                payPrice += feeInfo.discountDiffValue
            }
        }
        // The bound coupon's poundage discount is skipped during the prepay phase, matching
        // totalDiscount.
        if (hasBindCoupon() && !XyqBargainBusiness.isPrepayOrder(this)) {
            payPrice += cbg_coupon_bind_info.discount_poundage
        }
        return payPrice
    }

    fun getBuyerFeeTips(orderConfirmOptions: OrderConfirmOptions): String {
        // Falls back to an empty string when the calculation result has no tips.
        return orderConfirmOptions.calculateResult.prepayBargainDepositBuyerFeeTips
            ?: ""
    }

    /**
     * Mutable field on the singleton, shared by every caller; nothing in this object reads it.
     */
    @JvmField
    var thunder : Thunder?=null
}
