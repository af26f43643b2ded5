/*
 * create builds the layout in code, a title and then a vertical list, and the constructor picks
 * that list by its index. initViewHolder hides the section and sends the request. The success
 * callback hands the parsed equips to showEquips, which rebuilds the list from scratch each time
 * and shows the section only when there are rows.
 */
package com.netease.cbg.viewholder.common

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.intDpToPx
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.models.Equip
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import org.json.JSONObject

/**
 * "猜你喜欢" of a game's home header (the recommend-home products): once the product is set, asks
 * guess_your_like.py for the selected server's items and lists at most four of them; a tap opens
 * the item. Hidden while the answer holds nothing.
 */
class GameGuessYouLikeViewHolder(view: View) : ProductFactoryAbsViewHolder(view, null) {
    /**
     * Child 1 is the list that create adds after the title; a root built any other way fails this
     * cast at construction.
     */
    private val listContainer: LinearLayout = (view as ViewGroup).getChildAt(1) as LinearLayout

    override fun initViewHolder() {
        // Without a product nothing is requested, and the view keeps whatever visibility it had.
        val productFactory = product ?: return
        // Hiding first keeps the section out of sight until an answer with items arrives, since
        // only onSuccess can show it again.
        mView.visibility = View.GONE
        val params = HashMap<String, String>()
        params["page"] = "1"
        // The server is asked for MAX_COUNT items, and showEquips trims again with take in case
        // more come back.
        params["count"] = MAX_COUNT.toString()
        params["serverid"] = productFactory.selectedServer.serverId.toString()
        params["product"] = productFactory.identifier
        productFactory.networkClient.getApi("guess_your_like.py", params, object : BaseHttpCallback(mContext, false) {
            override fun onSuccess(result: JSONObject) {
                showEquips(Equip.parseListFromRequest(result))
            }
        })
    }

    private fun showEquips(equips: List<Equip>?) {
        // Clearing first means a repeated answer replaces the rows instead of adding to them.
        listContainer.removeAllViews()
        if (equips.isNullOrEmpty()) {
            mView.visibility = View.GONE
            return
        }
        equips.take(MAX_COUNT).forEachIndexed { index, equip ->
            val holder = EquipViewHolder.create(listContainer, equip.product)
            holder.isHomeItem = true
            holder.bind(equip, false)
            holder.mView.setOnClickListener { v ->
                EquipInfoActivity.showEquip(v.context, equip, ScanAction.guessLike.clone().setPos(index))
            }
            listContainer.addView(holder.mView)
        }
        mView.visibility = View.VISIBLE
    }

    companion object {
        private const val MAX_COUNT = 4

        @JvmStatic
        fun create(parent: ViewGroup): GameGuessYouLikeViewHolder {
            val root = LinearLayout(parent.context)
            root.orientation = LinearLayout.VERTICAL
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val title = TextView(parent.context)
            title.text = "猜你喜欢"
            title.textSize = 16f
            title.setPadding(16.intDpToPx(), 12.intDpToPx(), 16.intDpToPx(), 8.intDpToPx())
            root.addView(title)
            val list = LinearLayout(parent.context)
            list.orientation = LinearLayout.VERTICAL
            root.addView(list)
            return GameGuessYouLikeViewHolder(root)
        }
    }
}
