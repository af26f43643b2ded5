package com.netease.cbg.module.order

import android.view.View
import android.widget.TextView
import app.payment.ui.PriceCalculateListener
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.widget.PriceTextView

/**
 * Shows the server's price result on the order confirm page: the amount still to pay, and under
 * it the channel fee the wallet saves.
 */
class OrderPriceBinder : PriceCalculateListener {
    private var priceView: PriceTextView? = null
    private var remarkView: TextView? = null

    fun setPriceView(view: View?) {
        priceView = view as? PriceTextView
    }

    fun setRemarkView(view: View?) {
        remarkView = view as? TextView
    }

    override fun onCalculated(calculateResult: CalculateResult) {
        priceView?.setPriceFen(calculateResult.getNeedToPay())
        val saved = calculateResult.epaySaveChannelFee
        remarkView?.text = if (saved > 0) "已省通道费¥" + MoneyFormatter.formatCents(saved) else ""
        remarkView?.visibility = if (saved > 0) View.VISIBLE else View.GONE
    }

    override fun onCalculateReset() {
        remarkView?.visibility = View.GONE
    }
}
