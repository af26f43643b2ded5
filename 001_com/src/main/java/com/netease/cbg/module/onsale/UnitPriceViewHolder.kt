/*
 * Shows a unit price line on the sale form and adds it to a list of sale info items.
 * setPriceAndUnit stores both parts and shows the item, and clear drops them and hides it.
 * addItems adds an entry only while both parts are non-empty. When thunder is set and
 * ThunderUtil.canDrop accepts a call, every method except getPriceDesc returns the ThunderUtil
 * result instead of running its body.
 */
package com.netease.cbg.module.onsale

import android.view.View
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.BaseSaleActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class UnitPriceViewHolder(view: View) : BaseOnSaleViewHolder(view) {

    private val unitPriceView: TextView = findViewById(R.id.tv_unit_price)
    private var priceDesc: String? = null
    private var unitDesc: String? = null

    companion object {
        @JvmField var thunder: Thunder? = null
    }

    fun clear() {
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 9614)) {
            ThunderUtil.dropVoid(emptyArray<Any>(), null, this, thunder, false, 9614)
            return
        }
        ThunderUtil.canTrace(9614)
        priceDesc = null
        unitDesc = null
        setItemVisibility(View.GONE)
    }

    /**
     * Returns null after clear or before the first setPriceAndUnit.
     */
    fun getPriceDesc(): String? {
        return priceDesc
    }

    fun setPriceAndUnit(priceDesc: String, unitDesc: String) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf(priceDesc, unitDesc), argumentTypes, this, thunder, false, 9613)) {
                ThunderUtil.dropVoid(arrayOf(priceDesc, unitDesc), argumentTypes, this, thunder, false, 9613)
                return
            }
        }
        ThunderUtil.canTrace(9613)
        this.priceDesc = priceDesc
        this.unitDesc = unitDesc
        // The text is the two parts joined with nothing between them, so "12" and "/g" show as
        // "12/g".
        unitPriceView.text = priceDesc + unitDesc
        setItemVisibility(View.VISIBLE)
    }

    override fun addItems(list: MutableList<BaseSaleActivity.SaleInfoItem>) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(List::class.java)
            if (ThunderUtil.canDrop(arrayOf(list), argumentTypes, this, thunder, false, 9616)) {
                ThunderUtil.dropVoid(arrayOf(list), argumentTypes, this, thunder, false, 9616)
                return
            }
        }
        ThunderUtil.canTrace(9616)
        // An empty unit still shows in the view but adds no item here.
        if (!priceDesc.isNullOrEmpty() && !unitDesc.isNullOrEmpty()) {
            list.add(BaseSaleActivity.SaleInfoItem("", priceDesc, unitDesc))
        }
    }
}
