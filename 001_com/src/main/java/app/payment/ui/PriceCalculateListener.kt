/*
 * Callback interface that reports a finished price calculation or a reset of it.
 */
package app.payment.ui

import com.netease.cbg.module.order.CalculateResult

interface PriceCalculateListener {
    fun onCalculated(calculateResult: CalculateResult)

    fun onCalculateReset()
}
