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

    /** Set when the buyer adds a bank card from the confirm page. */
    var addCard: Boolean = false

    /** Set when the order needs the buyer's second confirmation. */
    var needConfirm: Boolean = false

    /** What the buyer confirmed: the total price (fen) sent as confirm_price_total when above 0. */
    val confirmInfo: ConfirmInfo = ConfirmInfo()

    private var payType: PayType = PayType.PAY_TYPE_NO_SELECT

    class ConfirmInfo {
        var confirmPriceTotal: Long = 0
    }
}
