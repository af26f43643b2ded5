package com.netease.xyqcbg.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.viewholder.equipdetail.delegate.BaseCardViewDelegate
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.UrlUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * The fair-show (摆摊) seller info of an equip detail: one row per tip (poundage items, the income
 * the seller gets), as a card of the detail page and as a table other holders fill.
 */
class EquipDetailFairShowHolder(view: ViewGroup, productFactory: ProductContext) :
    BaseCardViewDelegate(view, productFactory) {

    override fun bindEquipData(equipData: JSONObject) {
        val tips = ArrayList<FairShowTip>()
        tips.addAll(getFairShowPoundageTips(equipData.optJSONArray("suc_seller_poundage_list")))
        val income = equipData.optLong("suc_seller_income_fen")
        if (income > 0) {
            tips.add(FairShowTip().apply { text = "实得货款：¥" + UrlUtils.formatSize(income) })
        }
        mView.visibility = if (tips.isEmpty()) View.GONE else View.VISIBLE
        fillTipTable(mView as ViewGroup, tips, R.layout.item_seller_info_in_price_module_v3, 0)
    }

    /** One row: its text, and an explanation shown on tap when hasTips. */
    class FairShowTip {
        var text: String = ""
        var hasTips = false
        var tips: String? = null
    }

    companion object {
        /** Each poundage entry ({name, value in fen}) as "name：¥amount". A null array gives none. */
        @JvmStatic
        fun getFairShowPoundageTips(array: JSONArray?): List<FairShowTip> {
            val tips = ArrayList<FairShowTip>()
            if (array == null) return tips
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                tips.add(FairShowTip().apply {
                    text = String.format("%s：¥%s", item.optString("name"), UrlUtils.formatSize(item.optLong("value")))
                })
            }
            return tips
        }

        /** Replaces the table's rows by one row of itemLayout per tip, rowSpacing px apart. */
        @JvmStatic
        fun fillTipTable(table: ViewGroup, tips: List<FairShowTip>, itemLayout: Int, rowSpacing: Int) {
            table.removeAllViews()
            val inflater = LayoutInflater.from(table.context)
            for ((index, tip) in tips.withIndex()) {
                val row = inflater.inflate(itemLayout, table, false) as ViewGroup
                val textView = TextView(table.context)
                textView.text = if (tip.hasTips) tip.text + " ⓘ" else tip.text
                row.addView(textView)
                if (tip.hasTips) {
                    row.setOnClickListener { DialogHelper.showOkDialog(it.context, tip.tips, null) }
                }
                if (index > 0) {
                    row.setPadding(row.paddingLeft, row.paddingTop + rowSpacing, row.paddingRight, row.paddingBottom)
                }
                table.addView(row)
            }
        }

        @JvmStatic
        fun createViewDelegate(parent: ViewGroup, productFactory: ProductFactory): EquipDetailFairShowHolder {
            val table = LinearLayout(parent.context)
            table.orientation = LinearLayout.VERTICAL
            return EquipDetailFairShowHolder(table, productFactory)
        }
    }
}
