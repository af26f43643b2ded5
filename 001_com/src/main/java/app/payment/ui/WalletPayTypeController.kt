/*
 * Drives the pay type part of an order confirm page: the wallet and friend-pay checkboxes, the pay
 * type picker, the payer bar with its channel fee text, and the pay button. The checkbox listeners
 * and the price calculator listener registered in setupViews feed changes back through
 * setPayTypeFrom and notifyPayTypeChanged from PayTypeHelper. updatePayTypeView rebuilds
 * availablePayTypes and decides which controls show. showPayer reads that list together with the
 * selected type and payerConfig, so the payer bar reflects whatever list was last built. At pay
 * time, interceptPay can hold the order behind a password-free confirm dialog and resume it
 * through the caller's Runnable.
 */
package app.payment.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import app.ext.isVisible
import app.ext.setVisibleIf
import app.tracking.ClickEvent
import app.tracking.PayLog
import com.netease.cbg.R
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.databinding.LayoutAddOrderPayBarConfirmAndAddCardBinding
import com.netease.cbg.databinding.LayoutOrderConfirmWalletUseCheckOptionsBinding
import com.netease.cbg.databinding.LayoutOrderPayTypeBinding
import com.netease.cbg.dialog.PasswdFreePayConfirmDialog
import com.netease.cbg.dialog.PayTypeSelectDialog.OrderPayType
import com.netease.cbg.models.Order
import com.netease.cbg.module.order.CalculateResult
import com.netease.cbg.module.order.ServerPriceCalculator
import com.netease.cbg.module.order.confirm.payTypeCheckListener
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.common.LogHelper
import com.netease.xyqcbg.pay.PayItem
import org.json.JSONObject

class WalletPayTypeController(
    context: Context,
    productFactory: ProductFactory,
    layoutOrderPayTypeBinding: LayoutOrderPayTypeBinding,
    private val checkOptionsBinding: LayoutOrderConfirmWalletUseCheckOptionsBinding,
    private val priceCalculator: ServerPriceCalculator
) : PayTypeHelper(
    context, productFactory, layoutOrderPayTypeBinding
) {
    /**
     * Init blocks and property initializers run in declaration order, so this runs before
     * payerConfig and the submit-button fields below are initialised; setupViews must not read
     * them.
     */
    init {

        setupViews()
    }

    private var payerConfig: JSONObject? = null
    /**
     * The payer bar is only shown when there is no real choice of pay type and the server config
     * allows it. That means at most one type, or two types where the second is pre-authorized or
     * friend pay and the selection is still DEFAULT.
     */
    private fun showPayer(): Boolean {

        val show =
            availablePayTypes.size <= 1 || (availablePayTypes.size == 2 && availablePayTypes.contains(
                OrderPayType.PRE_AUTHORIZED_PAY
            ) && payType == OrderPayType.DEFAULT) || (availablePayTypes.size == 2 && availablePayTypes.contains(
                OrderPayType.FRIEND_SUBSTITUTE_PAY
            ) && payType == OrderPayType.DEFAULT)
        // With no payer config the bar never shows, whatever the pay types are.
        if (payerConfig != null) {
            val isShow = payerConfig!!.optBoolean("is_show")

            // Example: is_show true, max_payer_price 10000 and lastOpenTime 8000 gives true,
            // provided show holds. An absent max_payer_price reads as 0 through optLong.
            return isShow && lastOpenTime <= payerConfig!!.optLong("max_payer_price") && show
        }

        return false
    }

    fun setupViews() {
        run {
            val cbEpay = checkOptionsBinding.cbWallet
            ClickEvent.walletClickEvent?.asLogAction(cbEpay)
            // Checking the wallet can't coexist with friend pay or with an inactive password-free
            // pay, so either one falls back to the default type; any other case just reports the
            // change.
            val listener = payTypeCheckListener({ buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    if (selectedPayType === OrderPayType.PASSWORD_FREE_PAY && !isPasswdFreeActive) {
                        setPayTypeFrom(defaultPayType)
                    } else if (selectedPayType === OrderPayType.FRIEND_SUBSTITUTE_PAY) {
                        setPayTypeFrom(defaultPayType)
                    } else {
                        notifyPayTypeChanged()
                    }
                } else {
                    notifyPayTypeChanged()
                }
            }, OrderPayType.WALLET_PAY, this)
            cbEpay.setOnCheckedChangeListener(listener)
        }
        run {
            val cbEpay = checkOptionsBinding.cbSubsPayment
            ClickEvent.friendPayClickEvent?.asLogAction(cbEpay)
            // Unchecking only falls back to the default when friend pay is the current selection,
            // so it does not undo a type picked elsewhere.
            val listener = payTypeCheckListener({ buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    setPayTypeFrom(OrderPayType.FRIEND_SUBSTITUTE_PAY)
                } else {
                    if (selectedPayType === OrderPayType.FRIEND_SUBSTITUTE_PAY) {
                        setPayTypeFrom(defaultPayType)
                    }
                }
            }, OrderPayType.FRIEND_SUBSTITUTE_PAY, this)
            cbEpay.setOnCheckedChangeListener(listener)
        }

        priceCalculator.addListener(object : PriceCalculateListener {
            override fun onCalculated(calculateResult: CalculateResult) {
                // Every recalculation passes the new amount due to setTimestamp, but only EPAY and
                // password-free selections redraw the views. A reset is ignored.
                setTimestamp(calculateResult.getNeedToPay())
                if (payType === OrderPayType.EPAY || payType === OrderPayType.PASSWORD_FREE_PAY) {
                    updateViews()
                }
            }

            override fun onCalculateReset() {}
        })
    }

    /**
     * DEFAULT wins when the wallet can cover the whole amount due. Example: needToPay 5000 and
     * priceWalletUse 8000 gives DEFAULT. needToPay 0 falls through to the base class choice.
     */
    override val defaultPayType: OrderPayType
        get() = if (priceCalculator.calculateResult.getNeedToPay() > 0 && priceCalculator.calculateResult.getNeedToPay() <= priceCalculator.priceWalletUse) {
            OrderPayType.DEFAULT
        } else super.defaultPayType

    fun toggleWallet() {

        // If the wallet has already been used, the checkbox is locked and cleared after reapplying
        // the selected type. Otherwise the whole pay type view is rebuilt.
        if (priceCalculator.isWalletUsed() && checkOptionsBinding.cbWallet.isEnabled) {
            checkOptionsBinding.cbWallet.isEnabled = false
            setPayTypeFrom(selectedPayType)
            if (checkOptionsBinding.cbWallet.isChecked) checkOptionsBinding.cbWallet.isChecked = false
        } else {
            updatePayTypeView()
        }
    }

    fun interceptPay(
        context: Context,
        orders: List<Order>,
        orderConfirmOptions: OrderConfirmOptions,
        continuePayCallback: Runnable
    ): Boolean {
        LogHelper.h("suntest", "orders.length=" + orders.size)
        // Returning true tells the caller to stop; paying resumes only through continuePayCallback
        // after the dialog answers.
        if (orderConfirmOptions.isWalletChecked) {
            showPasswdFreeConfirm(
                context,
                PasswdFreeCallback(orderConfirmOptions, continuePayCallback)
            )
            return true
        }
        return false
    }

    override fun onPayTypeSelected() {

        // A checked, visible wallet fixes the pay type, so selecting a type that can't share the
        // wallet unchecks it. That uncheck fires the wallet listener, which reports the change.
        if (selectedPayType === OrderPayType.PASSWORD_FREE_PAY && isFixedPayType && !isPasswdFreeActive) {
            checkOptionsBinding.cbWallet.isChecked = false
        }
        if (selectedPayType === OrderPayType.FRIEND_SUBSTITUTE_PAY && isFixedPayType) {
            checkOptionsBinding.cbWallet.isChecked = false
        }
        if (selectedPayType === OrderPayType.PRE_AUTHORIZED_PAY) {
            if (isFixedPayType) {
                checkOptionsBinding.cbWallet.isChecked = false
            }
            // The wallet hint hides for pre-authorized pay and shows for other types when the
            // wallet is available. If neither case applies, the hint keeps its current visibility.
            checkOptionsBinding.layoutWalletHint.visibility = View.GONE
        } else if (priceCalculator.isWalletAvailable()) {
            checkOptionsBinding.layoutWalletHint.visibility = View.VISIBLE
        }
    }

    override val isFixedPayType: Boolean
        get() {

            // A hidden wallet checkbox never fixes the pay type, even while it stays checked.
            return checkOptionsBinding.cbWallet.isChecked && checkOptionsBinding.cbWallet.visibility == View.VISIBLE
        }

    fun getPayButtonText(): String {

        // The branches are checked in priority order, so a blocked password-free state overrides
        // every other label, and plain pay is the fallback.
        if (isPasswdFreeBlocked) {
            return "立即赠送"
        } else if (isPasswdFreePay) {
            return if (isPasswdFreeActive) "开通并支付" else "免密支付"
        } else if (priceCalculator.canPrepay) {
            return "预付订金"
        } else if (isFriendSubstitutePay) {
            return "请微信好友\n帮我付"
        }

        return "立即支付"
    }

    override fun onRefresh() {

        // The wallet is auto-checked only once it is available, not yet used, and allowed beside
        // the selected type.
        if (selectedPayType.isCanWalletCoExist && priceCalculator.isWalletAvailable() && !priceCalculator.isWalletUsed()) {
            checkOptionsBinding.cbWallet.isChecked = true
        }
    }

    override fun fillPayItem(
        payItem: PayItem,
        orderConfirmOptions: OrderConfirmOptions
    ) {

        // The base fields are filled first, then this pay type's amounts, log JSON, name and lock
        // flag are set on top of them.
        super.fillPayItem(payItem, orderConfirmOptions)

        payItem.expireTime = orderConfirmOptions.calculateResult.priceToEpay

        payItem.buildPayAmountJson(priceCalculator.orders)
        payItem.extras.putString(
            PayItem.KEY_EXTRA_EPAY_LOG_JSON,
            PayLog.getOrderInfo(priceCalculator).toString()
        )
        payItem.payTypeName =
            PayLog.resolvePayTypeName(this, orderConfirmOptions)
        payItem.isLocked = isPasswdFreeEnabled
        // The flag is only set for a single order, so a multi-order payment never carries it even
        // if every order is on such a server.
        if (priceCalculator.orders.size == 1 && priceCalculator.orders[0].equip.isChlServer) {
            payItem.extras.putBoolean(PayItem.isChlServerKey, true)
        }
    }

    /**
     * Unlike onRefresh, this pre-check does not test isCanWalletCoExist.
     */
    override fun onDefaultPayTypeSelected() {

        super.onDefaultPayTypeSelected()
        // The wallet is pre-checked as soon as the default type is chosen, whatever that type is.
        if (priceCalculator.isWalletAvailable() && !priceCalculator.isWalletUsed()) {
            checkOptionsBinding.cbWallet.isChecked = true
        }
    }

    override fun updatePayTypeView() {

        // Order matters for display. With everything enabled the list is [PASSWORD_FREE_PAY,
        // PRE_AUTHORIZED_PAY, EPAY, DEFAULT, FRIEND_SUBSTITUTE_PAY].
        val payTypes: MutableList<OrderPayType> = ArrayList()
        // Both branches add the password-free entry, so it is listed whether the feature is
        // enabled or reported disabled.
        if (isPasswdFreeEnabled) {
            payTypes.add(OrderPayType.PASSWORD_FREE_PAY)
        } else if (isPasswdFreePayDisabled()) {
            payTypes.add(OrderPayType.PASSWORD_FREE_PAY)
        }
        if (isPayMethodAvailable) {
            payTypes.add(OrderPayType.PRE_AUTHORIZED_PAY)
        }
        // DEFAULT is always in the list, so it never has fewer than one entry. With EPAY enabled,
        // DEFAULT comes after it.
        if (isEpayEnabled) {
            payTypes.add(OrderPayType.EPAY)
        } else {
            payTypes.add(OrderPayType.DEFAULT)
        }
        if (isEpayEnabled) {
            payTypes.add(OrderPayType.DEFAULT)
        }
        if (productFactory.productConfig.supportSubstitutePayment.isOn()) {
            payTypes.add(OrderPayType.FRIEND_SUBSTITUTE_PAY)
        }
        availablePayTypes.clear()
        availablePayTypes.addAll(payTypes)
        // A single entry can only be DEFAULT, so both the picker and the friend-pay checkbox are
        // hidden.
        if (payTypes.size == 1) {
            checkOptionsBinding.cbSubsPayment.setVisibleIf(false)
            binding.layoutPayType.setVisibleIf(false)
        } else if (payTypes.size == 2 && payTypes.contains(defaultPayType) && payTypes.contains(
                OrderPayType.FRIEND_SUBSTITUTE_PAY
            )
        ) {
            checkOptionsBinding.cbSubsPayment.setVisibleIf(payTypes.contains(OrderPayType.FRIEND_SUBSTITUTE_PAY))
            binding.layoutPayType.setVisibleIf(false)
            if (checkOptionsBinding.cbSubsPayment.isVisible()) {
                // The checkbox mirrors the current selection so it agrees with the picker state.
                checkOptionsBinding.cbSubsPayment.isChecked =
                    selectedPayType === OrderPayType.FRIEND_SUBSTITUTE_PAY
            }
        } else {
            checkOptionsBinding.cbSubsPayment.setVisibleIf(false)
            binding.layoutPayType.setVisibleIf(true)
        }
        // Once the wallet has been used, its checkbox is disabled and cleared, and the ad tip is
        // hidden. The tip is bound first and then hidden in that case.
        if (priceCalculator.isWalletAvailable()) {
            checkOptionsBinding.cbWallet.isEnabled = true
            bindWalletAdTip(productFactory, checkOptionsBinding.walletAdTip)
            //不显示
            if (priceCalculator.isWalletUsed()) {
                checkOptionsBinding.walletAdTip.visibility = View.GONE
                checkOptionsBinding.cbWallet.isEnabled = false
                if (checkOptionsBinding.cbWallet.isChecked) checkOptionsBinding.cbWallet.isChecked =
                    false
            }
        } else {
            // When the wallet can't be used for this price, the checkbox stays enabled only if the
            // product config allows the wallet at all.
            checkOptionsBinding.cbWallet.isEnabled =
                productFactory.productConfig.canUseCbgWallet.isOn()
            checkOptionsBinding.walletAdTip.visibility = View.GONE
        }
    }

    override val isWalletChecked: Boolean
        get() = checkOptionsBinding.cbWallet.isChecked

    val isWalletAvailable: Boolean
        get() = priceCalculator.isWalletAvailable()

    /** Checked and not disabled as already used. */
    val isWalletSelected: Boolean
        get() = isWalletChecked && checkOptionsBinding.cbWallet.isEnabled

    override val channelFee: Long
        get() = priceCalculator.epaySaveChannelFee

    /**
     * Only the first advertise of the wallet tip config is used; without text the tip is hidden
     * and nothing else is bound.
     */
    private fun bindWalletAdTip(productContext: com.netease.cbg.common.ProductContext, textView: TextView) {
        val advertise: Advertise? = productContext.configLoader.orderConfirmWalletTip.firstAdvertise
        if (advertise != null && !TextUtils.isEmpty(advertise.content)) {
            textView.visibility = View.VISIBLE
            textView.text = advertise.content
        } else {
            textView.visibility = View.GONE
            return
        }
        if (TextUtils.isEmpty(advertise.url)) {
            // With no link, the click handler and arrow are cleared, so a reused view does not
            // keep an earlier ad's link.
            textView.setOnClickListener(null)
            textView.setCompoundDrawables(null, null, null, null)
        } else {
            val right: Drawable? =
                DarkModeManager.getAdaptiveDrawable(R.drawable.ic_right_arrow_red)
            if (right != null) {
                // setCompoundDrawables does not size the drawable itself, so the bounds must be
                // set first or the arrow draws with zero size.
                right.setBounds(0, 0, 5.intDpToPx(), 10.intDpToPx())
            }
            textView.setCompoundDrawables(null, null, right, null)
            textView.setOnClickListener { v: View? ->
                AdLauncher.getInstance().launch(textView.context, advertise)
            }
        }
    }

    private fun showPasswdFreeConfirm(
        context: Context,
        callback: ResultCallback2<Boolean>
    ) {
        // The dialog gets this controller, so it reads the current pay type state when shown.
        PasswdFreePayConfirmDialog(this, productFactory.asKt(), callback).showIn(
            context
        )
    }

    private class PasswdFreeCallback(
        private val orderConfirmOptions: OrderConfirmOptions,
        private val continuePayCallback: Runnable
    ) : ResultCallback2<Boolean> {
        override fun onResult(status: Boolean) {
            onPasswdFreeResult(status)
        }

        fun onPasswdFreeResult(status: Boolean) {


            // Clearing the flag means a later interceptPay with the same options returns false
            // instead of showing the dialog again. A refused dialog switches the order to friend
            // pay before resuming, and the Runnable runs on either answer.
            orderConfirmOptions.isWalletChecked = false
            if (!status) {
                orderConfirmOptions.isFriendPay = true
            }
            continuePayCallback.run()
        }
    }

    fun updateChannelFeeBar(
        confirmAndAddCardBinding: LayoutAddOrderPayBarConfirmAndAddCardBinding,
        textSaveChannelFee: View?
    ) {


        // When the bar shows, the page's own save-fee text becomes INVISIBLE rather than GONE, so
        // it keeps its layout space.
        if (showPayer()) {
            confirmAndAddCardBinding.root.setVisibility(View.VISIBLE)
            textSaveChannelFee?.visibility = View.INVISIBLE

            // The fee amount is in cents and is formatted by MoneyFormatter; a zero or negative
            // fee hides the text.
            if (channelFee > 0) {
                confirmAndAddCardBinding.channelFeeText.setVisibility(View.VISIBLE)
                confirmAndAddCardBinding.channelFeeText.text =
                    "省" + MoneyFormatter.formatCents(channelFee) + "元通道费"
            } else {
                confirmAndAddCardBinding.channelFeeText.visibility = View.GONE
            }
        } else {
            confirmAndAddCardBinding.root.setVisibility(View.GONE)
            textSaveChannelFee?.visibility = View.VISIBLE
        }
    }

    /**
     * A null config hides the payer bar on the next updateChannelFeeBar, because showPayer returns
     * false.
     */
    fun setPayerConfig(t: JSONObject?) {
        this.payerConfig = t
    }

    private var remainingAmount = 0L
    private var epaySaveFeeRate: String? = null
    private var otherReceiver = false
    private var submitButton: TextView? = null

    /** The fen still to pay once the wallet has paid its part. */
    fun setRemainingAmount(fen: Long) {
        remainingAmount = fen
    }

    /** The share of the channel fee NetEase pay saves, told when the fee itself is not. */
    fun setEpaySaveFeeRate(rate: String?) {
        epaySaveFeeRate = rate
    }

    /** The goods go to another role or account than the buyer's. */
    fun setOtherReceiver(otherReceiver: Boolean) {
        this.otherReceiver = otherReceiver
    }

    fun setAuthPrepayInfo(info: JSONObject?) {
        setPayMethodInfo(info)
    }

    /**
     * The payer bar's confirm button takes the pay text while the bar shows; otherwise the page's
     * own pay button does.
     */
    fun bindPayButton(payBar: LayoutAddOrderPayBarConfirmAndAddCardBinding, payButton: TextView) {
        // The button is kept so refreshSubmitButton can update it later. Passing null leaves no
        // separate save-fee text for updateChannelFeeBar to toggle.
        submitButton = payButton
        updateChannelFeeBar(payBar, null)
        val text = getPayButtonText()
        payButton.text = text
        payBar.confirmButton.text = text
        // This reads the visibility that updateChannelFeeBar just set, so the two steps must stay
        // in this order.
        val barShown = payBar.root.visibility == View.VISIBLE
        // The rate text is only a fallback for when no fee amount is known, and it only appears on
        // a visible bar.
        if (barShown && channelFee <= 0 && !TextUtils.isEmpty(epaySaveFeeRate)) {
            payBar.channelFeeText.visibility = View.VISIBLE
            payBar.channelFeeText.text = "省" + epaySaveFeeRate + "通道费"
        }
        // Only one of the two buttons is visible at a time; both carry the same text.
        payButton.visibility = if (barShown) View.GONE else View.VISIBLE
    }

    /** The pay button takes clicks while something is left to pay or the wallet pays it all. */
    fun refreshSubmitButton() {
        // This does nothing until bindPayButton has stored a button. Example: remainingAmount 0
        // with the wallet unchecked disables it.
        submitButton?.isEnabled = remainingAmount > 0 || isWalletChecked
    }

    /** The pay type parameters a page visit reports. */
    fun getTraceParams(): Map<String, String> = buildNonSecretParams()

    /** The confirm text when a friend pays: each order's goods and price, and where they go. */
    fun buildPayForOtherTip(orders: List<Order>): StringBuilder {
        val tip = StringBuilder("请好友代付以下订单：")
        for (order in orders) {
            // Orders without equip details fall back to their pay order id, and each price is
            // given in yuan from cents.
            tip.append('\n').append(order.equip?.format_equip_name ?: order.orderid_to_epay)
                .append(' ').append(MoneyFormatter.formatCents(order.price_total)).append('元')
        }
        // The receiver note is appended once after all orders, not once per order.
        if (otherReceiver) tip.append("\n商品将发送至其他角色")
        return tip
    }
}
