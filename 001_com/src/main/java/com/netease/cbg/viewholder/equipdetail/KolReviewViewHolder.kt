package com.netease.cbg.viewholder.equipdetail

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.common.ProductContext
import com.netease.cbg.models.Equip
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * The review of an equip by an evaluator (KOL) or by the AI, on its detail page: the review's
 * first line with the evaluator's icon, and the price range the review gives.
 */
class KolReviewViewHolder(view: View, productFactory: ProductContext?) : AbsViewHolder(view) {
    private val reasonView = TextView(mContext)
    private val priceView = TextView(mContext)

    init {
        (view as ViewGroup).apply {
            if (this is LinearLayout) orientation = LinearLayout.VERTICAL
            addView(reasonView)
            addView(priceView)
        }
    }

    var visibility: Int
        get() = mView.visibility
        set(value) {
            mView.visibility = value
        }

    fun bindEquip(equip: Equip) {
        val desc = equip.evaluate_desc
        if (desc?.evaluate_info == null || !desc.isSupport) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        reasonView.text = ViewSpanUtils.buildEvaluateText(mContext, desc)
        val info = desc.evaluate_info
        if (info.evaluate_price_max > 0) {
            priceView.visibility = View.VISIBLE
            priceView.text = "评估价 ¥${MoneyFormatter.formatCents(info.evaluate_price_min)} - ¥${MoneyFormatter.formatCents(info.evaluate_price_max)}"
        } else {
            priceView.visibility = View.GONE
        }
    }
}
