package com.netease.cbg.helper

import android.view.View
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbg.models.PriceExplanation
import com.netease.cbgbase.widget.PriceTextView
import org.json.JSONObject

/**
 * The price of an equip that has several prices (bargain, seller activity, intervened price): the
 * price view shows the chosen one instead of the listed price.
 */
class PriceExplanationViewHolder(
    private val productFactory: ProductFactory,
    private val activity: CbgBaseActivity,
    private val view: View,
    private val priceView: PriceTextView
) {

    fun bind(equip: Equip, equipData: JSONObject, showChosenPrice: Boolean) {
        if (showChosenPrice && equip.price_explanation?.isValid == true) {
            priceView.setPriceFen(equip.choosePrice)
        }
    }

    companion object {
        /** The equip's price of the given type, or null when it has no such price. */
        @JvmStatic
        fun findPriceItem(equip: Equip, type: String?): PriceExplanation.PriceItem? =
            equip.price_explanation?.choice_list?.firstOrNull { it.type == type }
    }
}
