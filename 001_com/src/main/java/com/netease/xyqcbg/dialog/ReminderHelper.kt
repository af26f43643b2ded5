package com.netease.xyqcbg.dialog

import android.content.Context
import android.content.Intent
import com.netease.cbg.common.ProductFactory
import com.netease.xyqcbg.activities.TimeCardPayActivity

/**
 * The time card reminder: what it tells the user (its title, the points left) and where its
 * recharge buttons go, the product's time card page.
 */
object ReminderHelper {
    class ReminderInfo(val title: String, val remainingPoints: Int)

    /** Opens the product's time card page; the reminder's recharge params go along as extras. */
    fun gotoRecharge(context: Context, productFactory: ProductFactory, params: HashMap<String, String>) {
        val intent = Intent(context, TimeCardPayActivity::class.java)
        intent.putExtra("product", productFactory.productKey)
        params.forEach { (key, value) -> intent.putExtra(key, value) }
        context.startActivity(intent)
    }
}
