package app.payment.ui

import com.netease.cbg.module.order.CalculateResult
import com.netease.cbg.pay.PayType

/**
 * Per-submission flags. PasswdFreeCallback clears isWalletChecked and may set isFriendPay.
 */
class OrderConfirmOptions {
    var isAutoSubmit: Boolean = false
    var isWalletChecked: Boolean = false
    var isFriendPay: Boolean = false
    var calculateResult: CalculateResult = CalculateResult()
        set(calculateResult) {
            field = calculateResult
        }

    private var payType: PayType = PayType.PAY_TYPE_NO_SELECT
}
