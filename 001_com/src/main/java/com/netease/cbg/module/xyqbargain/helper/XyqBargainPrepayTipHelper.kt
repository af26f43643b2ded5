/*
 * Fills one TextView with the paid deposit of a bargain message, or hides it, depending on the
 * bargain switch, the deposit amount and the message type.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.view.View
import android.widget.TextView
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.MoneyFormatter
import com.netease.xyqcbg.model.Message

class XyqBargainPrepayTipHelper {
    fun bindPrepayTip(productFactory: ProductFactory, message: Message, view: TextView) {
        // An early return leaves visibility untouched, so the view keeps whatever state an earlier
        // bind gave it.
        if (!productFactory.bargainBusiness.isEnabled()) {
            return
        }

        val bargainPrepayInfo = message.bargain_prepay_info
        // 买家出价模块生效,如果有还价相关信息
        if (bargainPrepayInfo != null && bargainPrepayInfo.depositAmount > 0 && message.msg_type in listOf(1)) {
            view.visibility = View.VISIBLE
            val payMoney = (if (productFactory.isXyq) "买家已支付订金" else "已付订金") + MoneyFormatter.formatCents(bargainPrepayInfo.depositAmount) + "元"
            view.text = payMoney
        } else {
            view.visibility = View.GONE
        }
    }

}
