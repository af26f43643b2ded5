package com.netease.cbg.module.xyqbargain

import android.widget.TextView
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.group.BargainPrepayConfigGroup
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.cbg.module.xyqbargain.helper.BargainPageView
import com.netease.cbg.module.xyqbargain.helper.BargainPrepayBinder
import com.netease.cbg.module.xyqbargain.helper.XyqBargainConfirmOrderHelper
import com.netease.cbg.module.xyqbargain.helper.XyqBargainPageHelper
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.util.MoneyFormatter
import configitem.StringConfigItem

/**
 * The xyq bargain with a prepaid deposit (删价预付) of one product: its switches and the helpers
 * that show and handle prepay orders. The status rules read BargainPrepayInfo.status (see its
 * statusNames): 0 deposit unpaid, 1 waiting for the balance (the seller accepts first), 2 paid,
 * 3/4 balance overdue, 5/6 refund, 7 cancelled.
 */
class XyqBargainBusiness(private val product: ProductContext) {

    private val confirmOrderHelper by lazy { XyqBargainConfirmOrderHelper(this) }

    /** The xyq bargain page's prepay part. */
    val helper by lazy { XyqBargainPageHelper(this) }

    fun getHost(): ProductContext = product

    /** Bargaining is an xyq feature. */
    fun isEnabled(): Boolean = product.isXyq()

    fun isBargainEnabled(): Boolean = isEnabled()

    /** The server switch bargain_prepay_enable of the product's config. */
    fun isPrepayEnabled(): Boolean = isEnabled() && product.productConfig.bargainPrepayConfigGroup.prepayEnable.isTrue()

    fun isSupportPrepay(): Boolean = isPrepayEnabled()

    fun isPrepayAvailable(): Boolean = isPrepayEnabled()

    fun getConfirmOrderHelper() = confirmOrderHelper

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

        @JvmStatic
        fun fromProduct(product: ProductContext): XyqBargainBusiness = product.bargainBusiness

        private fun Order.prepay(): BargainPrepayInfo? = bargain_prepay_info

        /** An order that belongs to a bargain with a prepaid deposit. */
        @JvmStatic
        fun isBargainPrepayOrder(order: Order?): Boolean = (order?.prepay()?.status ?: -1) >= 0

        @JvmStatic
        fun isBargainOrder(order: Order?): Boolean = order != null && (order.bargain_price > 0 || isBargainPrepayOrder(order))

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

        @JvmStatic
        fun isInstalmentOrder(order: Order?): Boolean = order?.prepay()?.isInstalment() == true

        @JvmStatic
        fun canPayRest(info: BargainPrepayInfo?): Boolean = info != null && info.status == 1 && info.isAccepted
    }
}
