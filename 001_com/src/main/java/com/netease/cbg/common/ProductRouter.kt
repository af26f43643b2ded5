package com.netease.cbg.common

import android.content.Context
import android.content.Intent
import com.netease.xyqcbg.activities.TimeCardPayActivity

/**
 * Opens a product's own pages.
 */
object ProductRouter {

    /** The time card purchase page, with the game's time card type chosen when given. */
    fun openTimeCard(context: Context, productContext: ProductContext?, timeCardType: String?) {
        val intent = Intent(context, TimeCardPayActivity::class.java)
        productContext?.let { intent.putExtra("product", it.productKey) }
        timeCardType?.let { intent.putExtra("key_time_pay_type", it) }
        context.startActivity(intent)
    }
}
