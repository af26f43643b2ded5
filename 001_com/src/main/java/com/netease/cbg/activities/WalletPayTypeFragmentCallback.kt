package com.netease.cbg.activities

import android.content.Context
import app.payment.ui.PayTypeHelper
import com.netease.cbg.helper.OrderConfirmWalletHelper
import com.netease.xyqcbg.model.Coupon

/**
 * What the order confirm page's wallet helper (OrderConfirmWalletHelper.addCallback) tells the
 * page: a coupon was chosen in the pay type part, and the order may be submitted on its own. The
 * page answers a chosen coupon through updateCoupon once the price is refreshed.
 */
abstract class WalletPayTypeFragmentCallback(
    protected val context: Context,
    protected val payTypeHelper: PayTypeHelper
) {
    abstract fun onCouponSelected(
        updateCoupon: OrderConfirmWalletHelper.CouponUpdateCallback,
        coupon: Coupon?,
        operation: Int,
        showLoading: Boolean
    )

    /** Only the page that can submit by itself takes this up. */
    open fun onAutoSubmitOrder() {}
}
