package com.netease.cbg.module.order

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.ext.setVisibleIf
import app.payment.ui.PriceCalculateListener
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.widget.PriceTextView

/**
 * The xyq order confirm page's pay bar after the server's price result: the wallet part, and the
 * pay type row only while something is left for a pay type, with the channel fee it saves.
 */
class PayBarBinder : PriceCalculateListener {
    var payTypeRow: View? = null
    var payTypeTitle: TextView? = null
    var payTypeCheck: View? = null
    var walletUsedView: PriceTextView? = null
    var walletCheckBox: CheckBox? = null
    var walletLabel: TextView? = null
    var payTypeHint: TextView? = null

    override fun onCalculated(calculateResult: CalculateResult) {
        walletUsedView?.setPriceFen(calculateResult.priceWalletUse)
        val payRest = calculateResult.priceToEpay > 0
        payTypeRow?.setVisibleIf(payRest)
        payTypeTitle?.setVisibleIf(payRest)
        payTypeCheck?.setVisibleIf(payRest)
        val saved = calculateResult.epaySaveChannelFee
        payTypeHint?.text = if (saved > 0) "已省通道费¥" + MoneyFormatter.formatCents(saved) else ""
        payTypeHint?.setVisibleIf(payRest && saved > 0)
    }

    override fun onCalculateReset() {
        payTypeHint?.visibility = View.GONE
    }
}
