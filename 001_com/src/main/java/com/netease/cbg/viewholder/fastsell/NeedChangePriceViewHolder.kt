/*
 * Shows up to five of the user's equipment items as cards in a horizontal list, each with an
 * impression percentage, a change-price button and, in some cases, a close button. The outer
 * holder inflates the layout, sets up touch events, spacing and the layout manager, and passes
 * data to a private adapter that does all per-card binding. Callers should call setSelectedIndex
 * before bindEquips, because only bindEquips triggers a full redraw. Closing a card first sends a
 * server request, and the card is removed only when the request succeeds.
 */
package com.netease.cbg.viewholder.fastsell

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.login.EquipHelper
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.databinding.ItemNeedChangePriceEquipBinding
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.http.cbgapi.SellApi
import com.netease.cbg.models.EquipWithFastSellPoint
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.widget.InvokeTouchRecyclerView
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class NeedChangePriceViewHolder (context: Context) : AbsViewHolder(
    LayoutInflater.from(context).inflate(R.layout.layout_exposure_modify_price_list, null)
) {
    /**
     * The cast assumes rv_list is declared as an InvokeTouchRecyclerView in the layout, so that
     * the invokeDown and invokeUp hooks exist.
     */
    private val recyclerView: InvokeTouchRecyclerView = findViewById(R.id.rv_list) as InvokeTouchRecyclerView
    private val adapter: NeedChangePriceEquipAdapter = NeedChangePriceEquipAdapter(mContext)
    /**
     * Upper limit on how many cards bindEquips passes to the adapter.
     */
    private val maxCount = 5
    init {
        // A touch-down sends false under this key and the release sends true, so the flag is set
        // back after every touch on the list.
        recyclerView.invokeDown = {
            BikeHelper.sendEvent("key_enable_my_equip_view_pager", false)
        }
        recyclerView.invokeUp = {
            BikeHelper.sendEvent("key_enable_my_equip_view_pager", true)
        }
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Each card gets 12dp on every side, so two neighbouring cards end up 24dp apart.
                outRect.top = intDpToPx(12)
                outRect.right = intDpToPx(12)
                outRect.left = intDpToPx(12)
                outRect.bottom = intDpToPx(12)
            }
        })
    }
    /**
     * Does not redraw anything by itself; the new value appears on the next bind, for example from
     * bindEquips.
     */
    fun setSelectedIndex(index: Int) {
        adapter.setSelectedIndex(index)
    }
    fun bindEquips(equips: MutableList<EquipWithFastSellPoint>) {
        // For example, 8 items become a sublist of the first 5. The adapter copies that sublist
        // into its own list, so later changes to the caller's list do not reach the cards.
        if (equips.size > maxCount) {
            adapter.setEquips(equips.subList(0, maxCount))
        } else {
            adapter.setEquips(equips)
        }
        adapter.notifyDataSetChanged()
    }

    private class NeedChangePriceEquipAdapter
    (private val context: Context) : RecyclerView.Adapter<NeedChangePriceEquipAdapter.ViewHolder>() {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val binding = ItemNeedChangePriceEquipBinding.bind(itemView)
            val equipHolder = NewEquipHolder.createEquipViewHolder(binding.equipContainer)
        }

        private val equips = ArrayList<EquipWithFastSellPoint>()
        // A value of 0 or below hides every close button; any positive value shows them and
        // appears in the confirmation dialog text.
        private var selectedIndex = 0
        fun setEquips(equips: MutableList<EquipWithFastSellPoint>) {
            this.equips.clear()
            this.equips.addAll(equips)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val equipWithFastSellPoint = equips[position]
            holder.binding.impressionText.setText(equipWithFastSellPoint.max_relatively_impression.toString() + "%")
            // The holder is reset before the new equip is set, so a recycled card does not keep
            // leftover state from the item it showed before.
            holder.equipHolder.resetViews()
            holder.equipHolder.setEquip(equipWithFastSellPoint)
            holder.equipHolder.hideTopInfo()
            holder.equipHolder.hideCollectInfo()
            holder.equipHolder.hideBottomInfo()
            holder.binding.root.setOnClickListener {v->
                EquipHelper.openEquipDetail(context, equipWithFastSellPoint, ScanAction.myEquip.clone().setPos(position))
            }
            // Opens the equip detail with flags that request the change-price tip and record the
            // toplist as the quick-sale source, then logs the click.
            holder.binding.changePriceButton.setOnClickListener { v->
                val bundle = Bundle()
                bundle.putBoolean("key_change_pirce_tip", true)
                bundle.putString("key_quick_sale_loc", "equip_toplist")
                EquipHelper.startEquipDetail(context, equipWithFastSellPoint, ScanAction.myEquip.clone().setPos(position), bundle)
                EventTracker.getInstance().track(ClickEvent.CHANGE_PRICE_CLICK)
            }
            // Colours are resolved through DarkModeManager on every bind, so rebound cards follow
            // the current theme.
            holder.equipHolder.mView.setBackgroundColor(DarkModeManager.getAdaptiveColor(R.color.contentAreaColor))
            holder.binding.equipContainer.background = DarkModeManager.getAdaptiveDrawable(R.drawable.bg_content_area_round_8dp)
            if (selectedIndex > 0) {
                holder.binding.closeButton.visibility = View.VISIBLE
                holder.binding.closeButton.setOnClickListener { v ->
                    // Ask for confirmation only when the last confirmation is more than 14 days old
                    if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - AppSettings.getInstance().lastTimeShowConfirmNotShowQuickDialog.value().toLong()) > 14) {
                        // The dialog callback sends the request and stores the current time, which
                        // starts a new 14-day window. Inside that window the else branch below
                        // sends the request without asking.
                        DialogHelper.showThreeButtonDialog(context,
                            "" + selectedIndex + "",
                            "", ""
                        ) { dialog, which ->
                            val ordersn = equipWithFastSellPoint.game_ordersn
                            requestQuickSell(ordersn, equipWithFastSellPoint.serverid, position)
                            AppSettings.getInstance().lastTimeShowConfirmNotShowQuickDialog.setValue(System.currentTimeMillis())
                        }
                    } else {
                        val ordersn = equipWithFastSellPoint.game_ordersn
                        requestQuickSell(ordersn, equipWithFastSellPoint.serverid, position)
                    }
                    // The click is logged whichever branch runs, even when the dialog is then
                    // dismissed.
                    EventTracker.getInstance().track(ClickEvent.CLOSE_CHANGE_PRICE_CLICK)
                }
            } else {
                holder.binding.closeButton.visibility = View.GONE
            }
        }

        override fun getItemCount(): Int {
            return equips.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_need_change_price_equip, parent, false)
            return ViewHolder(view)
        }

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        // Sends the close request for one order on one server. Items are taken out of the local
        // list only inside onSuccess.
        private fun requestQuickSell(ordersn: String, serverId: Int, position: Int) {
            val factory: ProductFactoryKt = ProductContext.getDefaultFactory()
            SellApi.closeChangePriceItem(factory, ordersn, serverId, object : BaseHttpCallback(context) {
                override fun onSuccess(result: JSONObject) {
                    equips.removeAt(position)
                    // Removes one card with animation. For example, removing position 2 out of 5
                    // items leaves 4.
                    notifyItemRemoved(position)
                    // Continuing that example, this rebinds positions 2 and 3, so their click
                    // listeners capture their new, shifted positions.
                    notifyItemRangeChanged(position, equips.size - position)
                    ToastUtils.showToastText(context, "")
                }
            })
        }
    }

}
