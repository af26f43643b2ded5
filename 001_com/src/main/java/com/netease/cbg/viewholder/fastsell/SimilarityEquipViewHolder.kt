/*
 * bindPoints replaces the container's children with one text row per point. Each row reads the
 * point's equip-side price and impression fields, not the fields the chart uses.
 */
package com.netease.cbg.viewholder.fastsell

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.models.FastSellPoint
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * The fast-sell guide's similar listings beside the user's own equip (marked), one row each with
 * its price and exposure.
 */
class SimilarityEquipViewHolder(private val container: ViewGroup, productContext: ProductContext?) :
    AbsViewHolder(container) {

    fun bindPoints(points: List<FastSellPoint>) {
        container.removeAllViews()
        for (point in points) {
            val row = TextView(mContext)
            // is_cur_equip picks both the label and the colour, so the user's own row stands out
            // in the same highlight colour the chart uses.
            val name = if (point.is_cur_equip()) "当前商品" else "相似商品"
            row.text = "$name  ¥${MoneyFormatter.formatCents(point.relatively_price_equip)}  曝光 ${point.relatively_impression_equip}%"
            val color = if (point.is_cur_equip()) R.color.colorPrimaryNew1 else R.color.textColor
            row.setTextColor(ContextCompat.getColor(mContext, color))
            container.addView(row)
        }
    }
}
