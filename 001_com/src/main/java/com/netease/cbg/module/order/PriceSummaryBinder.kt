package com.netease.cbg.module.order

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.payment.ui.PriceCalculateListener
import com.netease.cbgbase.widget.PriceTextView

/**
 * The xyq order confirm page's price summary after the server's price result: the wallet part
 * and the amount still to pay replace the page's own estimate while the page is open.
 */
class PriceSummaryBinder(private val activity: Activity) : PriceCalculateListener {
    var orderPrice: PriceTextView? = null
    var payablePrice: PriceTextView? = null
    var feeContainer: ViewGroup? = null
    var totalFeeText: TextView? = null
    var walletUsed: PriceTextView? = null
    var discountPrice: PriceTextView? = null
    var discountLabel: View? = null

    override fun onCalculated(calculateResult: CalculateResult) {
        if (activity.isFinishing) return
        walletUsed?.setPriceFen(calculateResult.priceWalletUse)
        payablePrice?.setPriceFen(calculateResult.getNeedToPay())
    }

    override fun onCalculateReset() {}
}
