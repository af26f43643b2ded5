/*
 * bindPoints clears the container and adds one row per point: a price label fixed at 80dp, then a
 * bar and an empty spacer that split the rest of the row by layout weight.
 */
package com.netease.cbg.viewholder.fastsell

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.models.FastSellPoint
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * The fast-sell guide's chart: one bar a price point, as long as the exposure it gets (the longest
 * fills the row); the user's own equip is drawn in the highlight colour.
 */
class ChatViewHolder(private val container: ViewGroup, productContext: ProductContext?) :
    AbsViewHolder(container) {

    fun bindPoints(points: List<FastSellPoint>) {
        container.removeAllViews()
        // With no points, max stays 0, the loop adds nothing and the container is left empty.
        val max = points.maxOfOrNull { it.relatively_impression } ?: 0
        for (point in points) {
            val row = LinearLayout(mContext)
            row.orientation = LinearLayout.HORIZONTAL
            val label = TextView(mContext)
            label.text = "¥${MoneyFormatter.formatCents(point.relatively_price)}"
            row.addView(label, LinearLayout.LayoutParams(intDpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT))
            val bar = View(mContext)
            val color = if (point.is_cur_equip()) R.color.colorPrimaryNew1 else R.color.textColor2
            bar.setBackgroundColor(ContextCompat.getColor(mContext, color))
            // The bar's weight is its share of the largest impression and the spacer takes the
            // rest, so 30 against a max of 60 gives weights 0.5 and 0.5; a zero max draws every
            // bar at zero width.
            val share = if (max > 0) point.relatively_impression.toFloat() / max else 0f
            row.addView(bar, LinearLayout.LayoutParams(0, intDpToPx(12), share))
            row.addView(View(mContext), LinearLayout.LayoutParams(0, intDpToPx(12), 1f - share))
            container.addView(row)
        }
    }
}
