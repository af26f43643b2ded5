package com.netease.cbg.module.xyqbargain

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.group.BargainPrepayConfigGroup
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.cbg.module.order.OrderFeeHelper
import com.netease.cbg.module.xyqbargain.helper.BargainOrderStateHelper
import com.netease.cbg.module.xyqbargain.helper.BargainPageView
import com.netease.cbg.module.xyqbargain.helper.BargainPrepayBinder
import com.netease.cbg.module.xyqbargain.helper.XyqBargainConfirmOrderHelper
import com.netease.cbg.module.xyqbargain.helper.XyqBargainPageHelper
import com.netease.cbg.module.xyqbargain.helper.XyqBargainPrepayViewHelper
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.util.MoneyFormatter
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.pay.PayItem
import configitem.StringConfigItem
import org.json.JSONObject

/**
 * The xyq bargain with a prepaid deposit (删价预付) of one product: its switches and the helpers
 * that show and handle prepay orders. The status rules read BargainPrepayInfo.status (see its
 * statusNames): 0 deposit unpaid, 1 waiting for the balance (the seller accepts first), 2 paid,
 * 3/4 balance overdue, 5/6 refund, 7 cancelled.
 */
class XyqBargainBusiness(private val product: ProductContext) {

    val confirmOrderHelper by lazy { XyqBargainConfirmOrderHelper(this) }

    /** The xyq bargain page's prepay part. */
    val helper by lazy { XyqBargainPageHelper(this) }

    fun getHost(): ProductContext = product

    /** Bargaining is an xyq feature. */
    fun isEnabled(): Boolean = product.isXyq()

    fun isBargainEnabled(): Boolean = isEnabled()

    fun isSupported(): Boolean = isEnabled()

    /** The server switch bargain_prepay_enable of the product's config. */
    fun isPrepayEnabled(): Boolean = isEnabled() && product.productConfig.bargainPrepayConfigGroup.prepayEnable.isTrue()

    fun isSupportPrepay(): Boolean = isPrepayEnabled()

    fun isPrepayAvailable(): Boolean = isPrepayEnabled()

    /** The prepay parts of the bargain rows and messages: tip, status, countdown, status icon. */
    val prepayViewHelper by lazy { XyqBargainPrepayViewHelper(this) }

    /** The order detail page's prepay part: fee rows, state buttons (bindDetailView first). */
    val orderViewHelper by lazy { BargainOrderStateHelper(product.asProductFactory()) }

    /** The prepay texts of the product config (bargain_prepay_info). */
    fun getConfig(): BargainPrepayConfigGroup = product.productConfig.bargainPrepayConfigGroup

    fun getConfirmHelper() = confirmOrderHelper

    fun createBinder(page: BargainPageView) = BargainPrepayBinder(this, page)

    /** The balance still to pay after the deposit, as a price. */
    fun showRemainingPrice(view: TextView, info: BargainPrepayInfo?) {
        view.text = "¥" + MoneyFormatter.formatCents(info?.leftAmountFen ?: 0L)
    }

    /** The texts of the dialog that confirms a deposit bargain (bargain_prepay_dialog_title/_msg). */
    fun getConfirmDialogConfig() = ConfirmDialogConfig(product.productConfig.bargainPrepayConfigGroup)

    class ConfirmDialogConfig(private val group: BargainPrepayConfigGroup) {
        fun getTitleText(): StringConfigItem = group.getDialogTitle()

        fun getConfirmText(): StringConfigItem = group.getDialogMsg()
    }

    companion object {
        @JvmField
        val instance = this

        @JvmField
        val INSTANCE = this

        @JvmStatic
        fun fromProduct(product: ProductContext): XyqBargainBusiness = product.bargainBusiness

        /** The product's bargain business where the product bargains (xyq), else null. */
        @JvmStatic
        fun from(product: ProductContext?): XyqBargainBusiness? = product?.bargainBusiness?.takeIf { it.isEnabled() }

        private fun Order.prepay(): BargainPrepayInfo? = bargain_prepay_info

        /** An order that belongs to a bargain with a prepaid deposit. */
        @JvmStatic
        fun isBargainPrepayOrder(order: Order?): Boolean = (order?.prepay()?.status ?: -1) >= 0

        @JvmStatic
        fun isBargainOrder(order: Order?): Boolean = order != null && (order.bargain_price > 0 || isBargainPrepayOrder(order))

        /** The pay item pays a bargain's deposit or balance: only fillPayItem sets its sub-order ids. */
        @JvmStatic
        fun isBargainOrder(item: PayItem?): Boolean = !TextUtils.isEmpty(item?.orderIds)

        @JvmStatic
        fun isBargainable(item: PayItem?): Boolean = isBargainOrder(item)

        /** The bargain's orders are paid with points (fillPayItem then sets usePoints). */
        @JvmStatic
        fun isPointsOrder(order: Order?): Boolean = !TextUtils.isEmpty(order?.prepay()?.pointsOrderIds)

        /** The item is in a deposit bargain of this buyer, in any state. */
        @JvmStatic
        fun isXyqBargainEquip(equip: Equip?): Boolean = hasBargainPrepay(equip?.bargain_prepay_info)

        /** A deposit bargain on the seller's item has started: its status text replaces the sale buttons. */
        @JvmStatic
        fun shouldShowSellerStatus(equip: Equip?): Boolean = isBargaining(equip)

        /** The seller has not answered yet, so the buyer may still take the deposit back. */
        @JvmStatic
        fun canCancelPrepay(info: BargainPrepayInfo?): Boolean = info?.isPendingAcceptance() == true

        /** The paid deposit is taken off the order's total (balance due or fully paid). */
        @JvmStatic
        fun hasPrepayDeduction(order: Order?): Boolean = order?.prepay()?.let { it.isPaid() || it.status == 2 } == true

        /** Cancels the deposit order (user_trade.py?act=cancel_order); onDone runs once it succeeded. */
        @JvmStatic
        fun cancelPrepay(info: BargainPrepayInfo?, context: Context, product: ProductFactory, onDone: () -> Unit) {
            val orderId = info?.orderidToEpay ?: return
            product.http.get("user_trade.py?act=cancel_order", hashMapOf("orderid_to_epay" to orderId),
                object : BaseHttpCallback(context, true) {
                    override fun onSuccess(data: JSONObject) = onDone()
                })
        }

        /** The order confirm page's prepay fee rows (deposit, refund or pending balance). */
        @JvmStatic
        fun bindBargainView(container: ViewGroup, order: Order) {
            ProductFactory.getCurrent()?.bargainBusiness?.orderViewHelper?.addPrepayFeeViews(container, order)
        }

        /** Paying the balance: the deposit already paid is taken off. */
        @JvmStatic
        fun bindBargainPrice(container: ViewGroup, order: Order) {
            val info = order.prepay() ?: return
            if (isFinalPayOrder(order)) OrderFeeHelper.addFeeView(container, info.getPrepayLabel(true), info.depositAmount).priceView.textLabel.text = "-¥"
        }

        /** Paying the deposit: the balance left for after the seller accepts, with the server's deposit note. */
        @JvmStatic
        fun bindBargainTip(container: ViewGroup, order: Order) {
            val info = order.prepay() ?: return
            if (isPrepayOrder(order)) OrderFeeHelper.addFeeView(container, "尾款（还价被接受后支付）", info.leftAmountFen, info.depositAmountTips)
        }

        @JvmStatic
        fun isWaitingDeposit(order: Order?): Boolean = order?.prepay()?.status == 0

        @JvmStatic
        fun isWaitingSellerHandle(order: Order?): Boolean = order?.prepay()?.isPendingAcceptance() == true

        @JvmStatic
        fun isWaitingBalance(order: Order?): Boolean = order?.prepay()?.let { it.status == 1 && it.isAccepted } == true

        /** The order pays the deposit. */
        @JvmStatic
        fun isPrepayOrder(order: Order?): Boolean = isWaitingDeposit(order)

        /** The order pays the balance left after the deposit. */
        @JvmStatic
        fun isFinalPayOrder(order: Order?): Boolean = isWaitingBalance(order)

        @JvmStatic
        fun isBargainRejected(order: Order?): Boolean = order?.prepay()?.status == 7

        @JvmStatic
        fun isBalanceOverdue(order: Order?): Boolean = order?.prepay()?.status.let { it == 3 || it == 4 }

        /** More was paid than the deposit, so the rest goes back to the buyer. */
        @JvmStatic
        fun isBalanceRefunded(order: Order?): Boolean = order?.prepay()?.let { it.paidAmount > it.depositAmount } == true

        @JvmStatic
        fun isReserved(equip: Equip?): Boolean = equip?.bargain_prepay_info?.isBookingByOther == true

        @JvmStatic
        fun isPendingSellerAction(info: BargainPrepayInfo?): Boolean = info?.isPendingAcceptance() == true

        /** Another prepay order of this buyer is running, so buying is blocked. */
        @JvmStatic
        fun isBuyDisabled(info: BargainPrepayInfo?): Boolean = info?.hasPendingBargainPrepayOrder == true

        @JvmStatic
        fun hasPrepaid(info: BargainPrepayInfo?): Boolean = info != null && (info.status == 1 || info.status == 2)

        @JvmStatic
        fun canBargainDeposit(info: BargainPrepayInfo?): Boolean = info?.isAvail == true

        /** The item takes a bargain with a prepaid deposit. */
        @JvmStatic
        fun isBargainSupported(equip: Equip?): Boolean = canBargainDeposit(equip?.bargain_prepay_info)

        /** The item's deposit bargain has started (an order of it exists). */
        @JvmStatic
        fun isBargaining(equip: Equip?): Boolean = equip?.bargain_prepay_info?.isActive() == true

        /** The item or order carries a deposit bargain in any state. */
        @JvmStatic
        fun hasBargainPrepay(info: BargainPrepayInfo?): Boolean = (info?.status ?: -1) >= 0

        /** The deposit (or the whole price) of the bargain is paid. */
        @JvmStatic
        fun isPrepaid(info: BargainPrepayInfo?): Boolean = hasPrepaid(info)

        /** The order's deposit bargain is not settled yet: deposit unpaid or balance still open. */
        @JvmStatic
        fun isBargainPending(order: Order?): Boolean = order?.prepay()?.status.let { it == 0 || it == 1 }

        @JvmStatic
        fun isInstalmentOrder(order: Order?): Boolean = order?.prepay()?.isInstalment() == true

        @JvmStatic
        fun canPayRest(info: BargainPrepayInfo?): Boolean = info != null && info.status == 1 && info.isAccepted
    }
}
