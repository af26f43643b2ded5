/*
 * Drop-down popup that lists sort orders, marks the one whose field and direction equal the
 * current order, and reports a tap on any enabled row to the listener before dismissing.
 * onCreatePopupView builds an outer vertical layout holding the inner container list. The init
 * block then inflates one row per sort order into that container, so the view must already exist
 * when init runs. Rows are built once, and the listener is read only when a row is tapped, so
 * setListener can be called after construction.
 */
package com.netease.cbg.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.SortOrderListener
import com.netease.cbg.R
import com.netease.cbg.models.SortOrder
import com.netease.cbgbase.widget.popup.BasePopupWindow
import app.darkmode.DarkModeManager

class SortOrderPopup(
    activity: Activity,
    currentSelectedSortOrder: SortOrder,
    expandSortHeaderList: List<SortOrder>
) : BasePopupWindow(activity) {

    private val currentSortOrder: SortOrder
    private var listener: SortOrderListener? = null
    private lateinit var container: ViewGroup
    private val sortOrders = expandSortHeaderList

    override fun onCreatePopupView(): View {
        val container = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.parseColor(""))
            orientation = LinearLayout.VERTICAL
        }
        // Inner list holding the sort order rows
        this.container = LinearLayout(container.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        container.addView(this.container)
        return container
    }

    override fun initAnimView(): View? {
        return container
    }

    override fun getClickToDismissView(): View? {
        return popupWindowView
    }

    override fun initShowAnimation(): Animation? {
        return AnimationUtils.loadAnimation(context, R.anim.top_in)
    }

    override fun initExitAnimation(): Animation? {
        return AnimationUtils.loadAnimation(context, R.anim.top_out)
    }

    fun setListener(listener: SortOrderListener?) {
        this.listener = listener
    }

    init {
        currentSortOrder = currentSelectedSortOrder
        for (i in expandSortHeaderList.indices) {
            val sort = expandSortHeaderList[i]
            // Passing container as root attaches the new row and returns container itself, so
            // getChildAt(i) picks the row just added: the third order (i = 2) becomes child 2 of a
            // container that started empty.
            val rowView = View.inflate(
                context, R.layout.item_text_with_selected_icon,
                container
            ) as ViewGroup
            val item = rowView.getChildAt(i)
            val tvItemText: TextView = item.findViewById(R.id.tv_item_text)
            tvItemText.text = sort.name
            // Matching compares field and direction rather than identity, so an equal copy of the
            // current order is still marked.
            if (currentSortOrder.field == sort.field &&
                currentSortOrder.direction == sort.direction ) {
                item.findViewById<ImageView>(R.id.iv_item_selected_icon).visibility =
                    View.VISIBLE
                tvItemText.isSelected = true
            } else {
                item.findViewById<ImageView>(R.id.iv_item_selected_icon).visibility =
                    View.GONE
                tvItemText.isSelected = false
            }


            // Disabled orders are greyed and get no click handler, so tapping them neither
            // notifies the listener nor dismisses.
            if (sort.disable) {
                val tvColor = DarkModeManager.instance.getAdaptiveColor(
                    item.context,
                    R.color.color_gray_1
                )
                tvItemText.setTextColor(tvColor)
                tvItemText.isClickable = false
                item.setOnClickListener(null)
            } else {
                tvItemText.isClickable = true
                // The clickable text view would take touches before its row, so it gets the same
                // handler as the row.
                tvItemText.setOnClickListener {
                    if (listener != null) {
                        listener!!.onSortOrderChanged(sort)
                    }
                    dismiss()
                }
                item.setOnClickListener {
                    if (listener != null) {
                        listener!!.onSortOrderChanged(sort)
                    }
                    dismiss()
                }
            }
            // Only the last row has no divider: with four orders, only i = 3 hides it.
            item.findViewById<View>(R.id.v_item_divider).visibility =
                if (i == sortOrders.size - 1) View.GONE else View.VISIBLE
        }
    }
}
