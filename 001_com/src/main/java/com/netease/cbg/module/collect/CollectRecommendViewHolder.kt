/*
 * Shows a horizontal strip of equips recommended from a collected equip, and hides the whole row
 * when there are none. bind picks a title and an internal source mode, fetches the list from
 * CollectRecommendHelper and hands it to the inner adapter. The adapter's click handlers read the
 * holder's sourceType when the click happens, so tracking and navigation follow the most recent
 * bind. The item at position 8 becomes a "show more" tile that opens a similar-equip or trade page
 * instead of the equip's detail page.
 */
package com.netease.cbg.module.collect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.intDpToPx
import tracking.ClickEvent
import account.login.EquipHelper
import com.netease.cbg.R
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.group.AiTradeConfig
import com.netease.cbg.models.Equip
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.widget.RoundRectLayout
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.xyqcbg.activities.FindSimilarActivity
import com.netease.xyqcbg.statis.action.ScanAction

class CollectRecommendViewHolder(view: View, productFactory: ProductFactory) :
    AbsViewHolder(view) {

    private val tipsView = findViewById<TextView>(R.id.tv_recommend_equip_tips)
    private val recyclerView = findViewById<RecyclerViewInSwipeLayout>(R.id.rv_recommend_equips)
    private val adapter = CollectRecommendAdapter(productFactory)
    /**
     * Internal mode read by the adapter's click handlers: a caller sourceType of 2 maps to 0, any
     * other value maps to 1.
     */
    private var sourceType = 0

    init {
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * For example, bind(equip, 2) sets the collected-same-kind title and mode 0, while bind(equip,
     * 5) keeps the default title and sets mode 1.
     */
    fun bind(equip: Equip, sourceType: Int) {
        var title = "相似在售商品"
        when (sourceType) {
            2 -> {
                title = "收藏的同类商品"
                this.sourceType = 0
            }
            else -> {
                this.sourceType = 1
            }
        }
        val equips = CollectRecommendHelper.getRecommendEquips(equip)

        // On a null or empty list the row is hidden and the adapter keeps its previous list, which
        // stays out of sight.
        if (equips.isNullOrEmpty()) {
            mView.visibility = View.GONE
        } else {
            mView.visibility = View.VISIBLE
            tipsView.text = title
            adapter.setEquips(equips)
            // A full refresh is needed because setEquips replaces the whole list reference.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Declared inner so its click handlers can read the outer holder's sourceType.
     */
    inner class CollectRecommendAdapter(private val productFactory: ProductFactory) :
        RecyclerView.Adapter<CollectRecommendAdapter.ViewHolder>() {

        private var equips: List<Equip> = ArrayList()

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val layoutInfo: RoundRectLayout
            val priceDesc: TextView
            val iconView: ImageView
            val showMore: TextView

            init {
                layoutInfo = itemView.findViewById(R.id.layout_collect_equip_info)
                priceDesc = itemView.findViewById(R.id.tv_collect_recommend_equip_price_desc)
                iconView = itemView.findViewById(R.id.iv_collect_recommend_equip_icon)
                showMore = itemView.findViewById(R.id.tv_collect_recommend_show_more)
                // Rounded corners are applied once per created holder, not on each bind.
                layoutInfo.setCornerRadius(intDpToPx(4))
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
            // Both view types read this equip, so the show-more tile passes the equip at index 8
            // to the similar-search and trade screens.
            val equip = equips[pos]
            if (getItemViewType(pos) == 0) {
                holder.layoutInfo.visibility = View.VISIBLE
                holder.showMore.visibility = View.GONE
                holder.priceDesc.text = AttrsParser.formatPriceWan(equip.price)
                ImageLoader.getInstance().displayWebp(holder.iconView, equip.icon)
                // The listener is reassigned on every bind because recycled holders move between
                // positions and view types.
                holder.itemView.setOnClickListener { v ->
                    var event = ClickEvent.Yb
                    if (sourceType == 0) {
                        event = ClickEvent.Yb
                    } else if (sourceType == 1) {
                        event = ClickEvent.Ub
                    }
                    EventTracker.getInstance()
                        .trackEvent(v, event.clone().apply {
                            putString("game_ordersn", equip.game_ordersn)
                        })

                    // Mode 0 uses simCollectList with an empty page source, while mode 1 keeps
                    // recoSimMyCollectOutside and tags the page source.
                    var act = ScanAction.recoSimMyCollectOutside.clone().setPos(pos)
                    var pageSource = ""
                    if (sourceType == 0) {
                        pageSource = ""
                        act = ScanAction.simCollectList.clone().setPos(pos)
                    } else if (sourceType == 1) {
                        pageSource = "c_reco_sim_my_collect_outside"
                    }
                    UserPageTracingInfo.passTrafficInfoToCertainPage(v.context, null, pageSource)
                    // The Xyq product opens the detail page through EquipHelper and other products
                    // through EquipInfoActivity, each with the same scan action.
                    if (productFactory.isXyq) {
                        EquipHelper.openEquipDetail(v.context, equip, act)
                    } else {
                        EquipInfoActivity.showEquip(v.context, equip, act)
                    }
                }
            } else {
                holder.layoutInfo.visibility = View.GONE
                holder.showMore.visibility = View.VISIBLE
                holder.itemView.setOnClickListener { v ->
                    var event = ClickEvent.Zb
                    if (sourceType == 0) {
                        event = ClickEvent.Zb
                    } else if (sourceType == 1) {
                        event = ClickEvent.Vb
                    }
                    EventTracker.getInstance().trackEvent(v, event)
                    // Mode 0 opens the same-kind list; any other mode first offers the trade page
                    // and falls back to the similar search only if that call returns false.
                    if (sourceType == 0) {
                        FindSimilarActivity.startSameKindEquipFromCollect(
                            v.context, equip, ScanAction.simCollectListMore.clone().setPos(pos)
                        )
                    } else {
                        val tradeHandled = AiTradeConfig.openTradePage(
                            v.context,
                            productFactory,
                            "collect_for_sale_similar",
                            equip
                        )
                        if (tradeHandled) {
                            return@setOnClickListener
                        }

                        FindSimilarActivity.startNormal(
                            v.context, equip, ScanAction.recoSimMyCollectOutsideMore.clone().setPos(pos)
                        )
                    }
                }
            }

        }

        // The item at position 8 is the "show more" entry
        override fun getItemViewType(position: Int): Int {
            // Only index exactly 8 is the tile: a list of 12 shows cards at 0 to 7 and 9 to 11
            // with the tile at 8, and a list of 8 or fewer has no tile.
            return if (position == 8) {
                1
            } else {
                0
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_collect_recommend_equip, parent, false)
            )
        }

        /**
         * This only swaps the reference, so the caller must notify the adapter afterwards, as bind
         * does.
         */
        fun setEquips(equips: List<Equip>) {
            this.equips = equips
        }

        override fun getItemCount(): Int {
            return this.equips.size
        }
    }
}
