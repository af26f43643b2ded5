/*
 * Shows a row of trade-history entries taken from the extra data, one inflated item view per
 * entry. One entry is highlighted as the selected one. onBindExtraData parses the entries and
 * creates their views. Each view is stored in itemViews in the same order as items. A click
 * changes selectedIndex, rebinds every stored view to move the highlight, then passes the chosen
 * entry to onItemSelected. When the history key is absent, the whole card is hidden.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.ivas.TradeHistoryHelper
import com.netease.xyqcbg.ivas.model.TradeHistoryItem
import app.darkmode.DarkModeManager
import org.json.JSONArray

class NormalTradeHistoryViewDelegate(
    view: View,
    productFactory: ProductFactory,
) :
    BaseCardViewDelegate(view, productFactory) {
    private val rootView = view
    private val itemContainer: LinearLayout = findViewById(R.id.ll_item_container)
    /**
     * The index here matches the index in items because createItemView appends in creation order;
     * refreshItemViews relies on this.
     */
    private val itemViews = ArrayList<View>()
    private var items = ArrayList<TradeHistoryItem>()
    private var onItemSelected: ((TradeHistoryItem) -> Unit)? = null
    /**
     * The highlighted entry; starting at 0 highlights the first entry.
     */
    private var selectedIndex = 0
    private var tradeHistoryHelper: TradeHistoryHelper? = null

    private fun bindItemView(position: Int, itemView: View) {
        val item = items[position]
        val leftLineView = itemView.findViewById<View>(R.id.view_left_line)
        val rightLineView = itemView.findViewById<View>(R.id.view_right_line)
        val pointView = itemView.findViewById<View>(R.id.view_point)
        val selectedPointView = itemView.findViewById<View>(R.id.view_selected_point)
        val tradePriceTextView = itemView.findViewById<TextView>(R.id.tv_trade_price)
        val dateTextView = itemView.findViewById<TextView>(R.id.tv_date_time)
        // The first entry hides its left connector and the last its right, so a single entry shows
        // neither.
        if (position == 0) {
            leftLineView.visibility = View.GONE
        }
        if (position == items.size - 1) {
            rightLineView.visibility = View.GONE
        }
        // The price is in cents and goes through MoneyFormatter; the label shows whether the entry
        // is on sale or already sold.
        tradePriceTextView.text = if (item.is_on_sale) {
            "售价：¥${MoneyFormatter.formatCents(item.price)}"
        } else {
            "成交价：¥${MoneyFormatter.formatCents(item.price)}"
        }
        // Status 2 replaces the price text with 未上架 and hides the date; status 1 shows 目前在售; any
        // other status shows pay_time.
        when (item.status) {
            1 -> {
                dateTextView.text = "目前在售"
            }

            2 -> {
                dateTextView.visibility = View.GONE
                tradePriceTextView.text = "未上架"
            }

            else -> {
                dateTextView.text = item.pay_time
            }
        }

        // isSelected is set on the point and price views so selector-based drawables can follow
        // the highlight, alongside the explicit text colours.
        if (position == selectedIndex) {
            selectedPointView.visibility = View.VISIBLE
            pointView.isSelected = true
            tradePriceTextView.isSelected = true
            tradePriceTextView.setTextColor(
                DarkModeManager.getAdaptiveColor(itemView.context, R.color.colorPrimaryNew1)
            )
            dateTextView.setTextColor(Color.parseColor("#FF600B"))
        } else {
            selectedPointView.visibility = View.GONE
            pointView.isSelected = false
            tradePriceTextView.isSelected = false
            dateTextView.setTextColor(
                DarkModeManager.getAdaptiveColor(itemView.context, R.color.textColor3)
            )
            tradePriceTextView.setTextColor(
                DarkModeManager.getAdaptiveColor(itemView.context, R.color.textColor)
            )
        }
    }

    private fun onItemClick(position: Int, itemView: View) {
        // Clicking the already-selected entry does nothing, so it neither rebinds nor fires the
        // callback.
        if (selectedIndex == position) return
        selectedIndex = position
        val item = items[position]
        // All views are rebound before the callback runs, so the highlight has already moved when
        // the listener is called.
        refreshItemViews()
        onItemSelected?.invoke(item)
    }

    private fun createItemView(position: Int): View {
        val itemView = LayoutInflater.from(mView.context).inflate(
            R.layout.layout_item_trade_history_time_list, itemContainer, false
        )

        bindItemView(position, itemView)

        itemViews.add(itemView)

        // Each listener captures the position its view was created with.
        itemView.setOnClickListener {
            onItemClick(position, it)
        }

        return itemView
    }

    private fun refreshItemViews() {
        itemViews.forEachIndexed { index, view ->
            bindItemView(index, view)
        }
    }

    override fun onBindExtraData(extraData: Map<String, Any>) {
        tradeHistoryHelper = TradeHistoryHelper(productFactory, rootView.context)
        if (extraData.containsKey("key_history_data")) {
            // The cast throws if the value under this key is not a JSONArray.
            val json = extraData["key_history_data"] as JSONArray
            // The array is serialised back to a string and parsed as Array<TradeHistoryItem>.
            items.addAll(
                JsonBundleUtils.parse(
                    json.toString(),
                    Array<TradeHistoryItem>::class.java
                )
            )
            // One view per parsed entry, added in the same order as items.
            items.forEachIndexed { i, _ ->
                itemContainer.addView(createItemView(i))
            }
            rootView.visibility = View.VISIBLE
        } else {
            rootView.visibility = View.GONE
        }
    }

    companion object Creator {
        /**
         * Inflated without attaching, for the caller to place.
         */
        fun create(view: ViewGroup, productFactory: ProductFactory): NormalTradeHistoryViewDelegate {
            val rootView = LayoutInflater.from(view.context).inflate(
                R.layout.item_card_normal_equip_trade_history, view, false
            )
            return NormalTradeHistoryViewDelegate(rootView, productFactory)
        }
    }
}
