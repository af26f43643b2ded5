package com.netease.cbg.module.onsale

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.BaseSaleActivity

/**
 * A put-on-sale block made of a title, a tip and an on/off switch.
 */
open class BaseOnSaleToggleViewHolder(view: View) : BaseOnSaleViewHolder(view) {

    private val titleView: TextView = findViewById(R.id.tv_title)
    private val tipView: TextView = findViewById(R.id.tv_tip)
    private val switchView: CompoundButton = findViewById(R.id.switch_button)

    fun setTitle(title: String, iconRes: Int) {
        titleView.text = title
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
    }

    fun setTip(tip: String, iconRes: Int) {
        tipView.text = tip
        tipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
    }

    fun setTipEnabled(enabled: Boolean) {
        tipView.isEnabled = enabled
        tipView.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun getTipView(): TextView = tipView

    fun setSwitchVisible(visible: Boolean) {
        switchView.visibility = if (visible) View.VISIBLE else View.GONE
        setItemVisible(visible)
    }

    fun isSwitchVisible(): Boolean = switchView.visibility == View.VISIBLE && isShowing()

    fun isSwitchOn(): Boolean = switchView.isChecked

    /** Rows that the switch adds to the confirm list. */
    open fun addExtraItems(list: MutableList<BaseSaleActivity.SaleInfoItem>) {}

    override fun addItems(list: MutableList<BaseSaleActivity.SaleInfoItem>) = addExtraItems(list)
}
