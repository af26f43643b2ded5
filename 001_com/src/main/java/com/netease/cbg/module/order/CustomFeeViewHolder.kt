package com.netease.cbg.module.order

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbgbase.widget.PriceTextView

/**
 * One fee row of an order (item_custom_fee): its name, an optional tip and help action, the
 * struck-out original price and the amount (in fen, or as given text), with optional lines below.
 * The caller adds mView to the list it builds.
 */
class CustomFeeViewHolder private constructor(@JvmField val mView: View) {
    val titleView: TextView = mView.findViewById(R.id.tv_fee_title)
    val tipView: TextView = mView.findViewById(R.id.tv_fee_tip)
    val actionView: ImageView = mView.findViewById(R.id.iv_fee_action)
    val originPriceView: TextView = mView.findViewById(R.id.tv_fee_origin_price)
    val priceView: PriceTextView = mView.findViewById(R.id.price_fee)
    val valueView: TextView = mView.findViewById(R.id.tv_fee_value)
    val subTitleView: TextView = mView.findViewById(R.id.tv_fee_sub_title)
    val remarkView: TextView = mView.findViewById(R.id.tv_fee_remark)
    val bottomTipView: TextView = mView.findViewById(R.id.tv_fee_bottom_tip)

    /** The row's name, as the pay result page calls it. */
    val nameView: TextView get() = titleView

    /** The line under the name, as the pay result page calls it. */
    val extraView: TextView get() = subTitleView

    /** Shows the hint beside the name; an empty hint hides it. */
    fun setTip(tip: String?) {
        tipView.text = tip
        tipView.visibility = if (TextUtils.isEmpty(tip)) View.GONE else View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun create(context: Context, parent: ViewGroup): CustomFeeViewHolder =
            CustomFeeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_custom_fee, parent, false))
    }
}
