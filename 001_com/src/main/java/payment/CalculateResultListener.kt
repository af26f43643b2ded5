package payment

import app.payment.ui.PriceCalculateListener
import com.netease.cbg.module.order.CalculateResult

/** A price-calculator listener for pages that only act on a new result. */
abstract class CalculateResultListener : PriceCalculateListener {
    override fun onCalculated(calculateResult: CalculateResult) {
        onCalculateResult(calculateResult)
    }

    open fun onCalculateResult(calculateResult: CalculateResult) {}

    override fun onCalculateReset() {}
}
