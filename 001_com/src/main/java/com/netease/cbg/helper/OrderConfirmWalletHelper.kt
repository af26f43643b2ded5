package com.netease.cbg.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.event.BaseLogEvent
import app.payment.ui.OrderConfirmOptions
import app.payment.ui.PayTypeHelper
import app.payment.ui.WalletPayTypeController
import com.netease.cbg.activities.OrderSubstitutePaymentActivity
import com.netease.cbg.activities.WalletPayTypeFragmentCallback
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutAddOrderPayBarConfirmAndAddCardBinding
import com.netease.cbg.databinding.LayoutOrderConfirmWalletUseCheckOptionsBinding
import com.netease.cbg.databinding.LayoutOrderPayTypeBinding
import com.netease.cbg.dialog.PayTypeSelectDialog
import com.netease.cbg.models.Order
import com.netease.cbg.module.order.ServerPriceCalculator
import com.netease.cbg.viewholder.CouponSelectViewHolder
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.model.Coupon
import com.netease.xyqcbg.pay.PayItem
import org.json.JSONObject
import tracking.ClickEvent

/**
 * The wallet part of the order confirm page: the pay type bar and the wallet check box inflated
 * into walletView, driven by a WalletPayTypeController over the page's price calculator.
 */
class OrderConfirmWalletHelper(
    walletView: View,
    private val productFactory: ProductFactory,
    private val activity: FragmentActivity,
    private val priceCalculator: ServerPriceCalculator,
    private val priceView: PriceTextView,
    private val remarkView: TextView
) {
    /** Told when the page's coupon has been applied after a selection from the pay type part. */
    interface CouponUpdateCallback {
        fun onCouponUpdated(coupon: Coupon?, needAutoSubmit: Boolean, showLoading: Boolean)
    }

    val payTypeHelper: WalletPayTypeController

    private val callbacks = ArrayList<WalletPayTypeFragmentCallback>()
    private var couponUpdateCallback: CouponUpdateCallback? = null
    private var couponHolder: CouponSelectViewHolder? = null
    private var payButton: Button? = null
    private var ready = false
    private var presentOrder = false
    private var epaySaveFeeRate: String? = null

    init {
        val box = LinearLayout(activity)
        box.orientation = LinearLayout.VERTICAL
        (walletView as ViewGroup).addView(box)
        val inflater = LayoutInflater.from(activity)
        payTypeHelper = WalletPayTypeController(
            activity, productFactory,
            LayoutOrderPayTypeBinding.inflate(inflater, box, true),
            LayoutOrderConfirmWalletUseCheckOptionsBinding.inflate(inflater, box, true),
            priceCalculator
        )
    }

    fun addCallback(callback: WalletPayTypeFragmentCallback) {
        callbacks.add(callback)
    }

    fun setCouponUpdateCallback(callback: CouponUpdateCallback) {
        couponUpdateCallback = callback
    }

    fun setCouponHolder(holder: CouponSelectViewHolder?) {
        couponHolder = holder
    }

    fun setOrders(orders: List<Order>) {
        priceCalculator.setOrders(orders)
    }

    /** Pay type changes are taken only once the preview is in. */
    fun setReady(ready: Boolean) {
        this.ready = ready
        if (ready) payTypeHelper.updatePayTypeView()
    }

    fun setPresentOrder(presentOrder: Boolean) {
        this.presentOrder = presentOrder
    }

    fun setAuthPrepayInfo(info: JSONObject?) {
        payTypeHelper.setPayMethodInfo(info)
    }

    fun setEpayPasswdFreeInfo(preview: JSONObject, passwdFreeInfo: JSONObject?) {
        payTypeHelper.setPayInfo(preview, passwdFreeInfo)
    }

    fun setEpaySaveFeeRate(rate: String?) {
        epaySaveFeeRate = rate
    }

    fun setShowEpayPayMethod(show: Boolean) {
        payTypeHelper.setEpayEnabled(show)
    }

    fun applyPreviewResult(preview: JSONObject) {
        payTypeHelper.setPayerConfig(preview.optJSONObject("bind_and_pay_info"))
        payTypeHelper.refreshPayType(true)
    }

    fun bindButton(button: Button) {
        payButton = button
        button.text = payTypeHelper.getPayButtonText()
    }

    fun setOnPayTypeChangedListener(listener: PayTypeHelper.PayTypeChangeListener) {
        payTypeHelper.setPayTypeChangeListener(object : PayTypeHelper.PayTypeChangeListener {
            override fun onPayTypeChanged(helper: PayTypeHelper) {
                priceCalculator.setUseWallet(helper.isWalletChecked)
                payButton?.text = payTypeHelper.getPayButtonText()
                listener.onPayTypeChanged(helper)
            }
        })
    }

    val selectedPayType: PayTypeSelectDialog.OrderPayType
        get() = payTypeHelper.payType

    /** A pre-authorized payment keeps its pay type: no default coupon replaces it. */
    val isPayTypeLocked: Boolean
        get() = selectedPayType == PayTypeSelectDialog.OrderPayType.PRE_AUTHORIZED_PAY

    /** A present order is submitted by the buyer's own click only. */
    val isAutoSubmitDisabled: Boolean
        get() = presentOrder || !ready

    val isWalletActive: Boolean
        get() = payTypeHelper.isWalletChecked && priceCalculator.isWalletAvailable()

    val isCouponVisible: Boolean
        get() = !isPayTypeLocked

    val walletDeductFen: Long
        get() = if (isWalletActive) priceCalculator.calculateResult.priceWalletUse else 0L

    val payPriceFen: Long
        get() = priceCalculator.calculateResult.getNeedToPay()

    fun updateCoupon(coupon: Coupon?, showPoundageDiscount: Boolean, showLoading: Boolean) {
        priceCalculator.setCoupon(coupon, showPoundageDiscount)
    }

    /** A coupon chosen in the pay type part goes to every callback; an applied one may submit. */
    fun selectCoupon(coupon: Coupon?, operation: Int, showLoading: Boolean) {
        val update = object : CouponUpdateCallback {
            override fun onCouponUpdated(coupon: Coupon?, needAutoSubmit: Boolean, showLoading: Boolean) {
                couponUpdateCallback?.onCouponUpdated(coupon, needAutoSubmit, showLoading)
                if (needAutoSubmit && !isAutoSubmitDisabled) callbacks.forEach { it.onAutoSubmitOrder() }
            }
        }
        callbacks.toList().forEach { it.onCouponSelected(update, coupon, operation, showLoading) }
    }

    fun autoSubmitOrder() {
        payButton?.performClick()
    }

    fun updatePayBar(binding: LayoutAddOrderPayBarConfirmAndAddCardBinding) {
        payTypeHelper.updateChannelFeeBar(binding, remarkView)
        payButton?.text = payTypeHelper.getPayButtonText()
    }

    /** A single order paid by a friend goes to the substitute payment page instead of epay. */
    fun interceptPay(activity: FragmentActivity, order: Order, item: PayItem): Boolean {
        if (!payTypeHelper.isFriendSubstitutePay || order.orderid_to_epay == null) return false
        OrderSubstitutePaymentActivity.startActivity(activity, order)
        return true
    }

    fun fillPayItem(item: PayItem, options: OrderConfirmOptions) {
        payTypeHelper.fillPayItem(item, options)
    }

    fun getPageParams(action: BaseLogEvent): Map<String, String>? = payTypeHelper.getPageVisitParams(action)

    companion object {
        fun trackPayClick(view: View, helper: OrderConfirmWalletHelper?, orders: List<Order>?, eidOrSns: String) {
            val event = ClickEvent.PAY_ORDER_IDS.clone().setText(eidOrSns)
            helper?.payTypeHelper?.addOrderParams(event, orders)
            helper?.payTypeHelper?.addSelectParam(event)
            EventTracker.getInstance().trackEvent(view, event)
        }
    }
}
