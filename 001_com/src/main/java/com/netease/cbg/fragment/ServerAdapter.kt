/*
 * Shows a list of server entries in a RecyclerView and turns taps on a row into either a plain
 * pick or a selection toggle. onBindViewHolder fills each row from the shared serverList and gives
 * the click handler the adapter and the bound position. In multi-select mode the companion
 * handleItemClick changes isSelected on the models in serverList, treats an entry with serverid 0
 * as an "all" row, and then notifies the adapter and the listener. The multiSelect flag and the
 * listener are read when a tap happens, so changes to them apply to later taps.
 */
package com.netease.cbg.fragment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.AreaServerSelectActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.AreaServerListItemBinding
import com.netease.cbg.util.prepareView
import com.netease.cbgbase.net.ImageLoader

class ServerAdapter constructor(
    private val context: Context?,
    private val serverList: ArrayList<ServerUiModel>,
    private val selectCallback: AreaServerSelectActivity.SelectionCallback?,
    observer: AreaServerSelectActivity.ServerSelectObserver?,
) : RecyclerView.Adapter<ServerAdapter.MyHolder>() {

    private var listener: ServerSelectListener? = null
    /**
     * Chooses the click path: false reports a plain click to the listener, true toggles selection.
     */
    private var multiSelect = false

    interface ServerSelectListener {

        fun onServerClick(uiModel: ServerUiModel)

        fun onServerSelectChanged(uiModel: ServerUiModel)
    }

    fun setMultiSelect(multiSelect: Boolean) {
        this.multiSelect = multiSelect
    }

    fun setListener(listener: ServerSelectListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.area_server_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val uiModel = serverList[position]

        val binding = holder.binding
        // The letter header is only shown on rows flagged as index rows.
        binding.tvFirstLetter.visibility = if (uiModel.isIndexer) View.VISIBLE else View.GONE
        binding.tvFirstLetter.text = uiModel.firstLetter
        binding.tvServerName.text = uiModel.server_name
        binding.ivSelected.visibility = if (uiModel.isSelected) View.VISIBLE else View.GONE
        binding.ivCrossActivity.visibility = if (uiModel.haveCrossActivity) View.VISIBLE else View.GONE
        binding.serverLayout.prepareView()
        // The handler is static, so it gets the adapter to reach serverList, the callback and the
        // notify methods.
        binding.serverLayout.setOnClickListener {
            handleItemClick(uiModel, this, position, it)
        }
        if (uiModel.haveCrossActivity) {
            ImageLoader.getInstance().displayWebp(binding.ivCrossActivity, uiModel.crossActivityIcon)
        }
        // Both branches set visibility because holders are reused, and a reused row could
        // otherwise keep the previous row's icon state.
        if (!TextUtils.isEmpty(uiModel.server_icon)) {
            binding.ivServerIcon.visibility = View.VISIBLE
            ImageLoader.getInstance().displayWebp(binding.ivServerIcon, uiModel.server_icon)
        } else {
            binding.ivServerIcon.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int = serverList.size

    inner class MyHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The binding is created once per holder, on first use in onBindViewHolder.
         */
        val binding by lazy {
            AreaServerListItemBinding.bind(itemView)
        }
    }

    companion object {
        private fun handleItemClick(uiModel: ServerUiModel, adapter: ServerAdapter, position: Int, view: View) {
            EventTracker.getInstance().trackViewEvent(
                view, ClickEvent.SERVER_ITEM_CLICK.clone().setText(uiModel.server_name) as ClickEvent,
            )
            if (adapter.multiSelect) {
                // When checkServer returns true, the tap is still tracked, but selection stays
                // unchanged and the listener is not told.
                if (adapter.selectCallback?.checkServer(uiModel) == true) {
                    return
                }
                uiModel.isSelected = !uiModel.isSelected
                // In this mode "all" (serverid 0) and single servers exclude each other: picking
                // "all" clears every other row, and picking a server clears "all".
                if (adapter.selectCallback?.isAutoSelectAll == true) {
                    if (uiModel.serverid == 0) {
                        for (server in adapter.serverList) {
                            if (uiModel == server) {
                                continue
                            }
                            server.isSelected = false
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        // Only index 0 is checked, so this relies on the "all" row being first in
                        // the list.
                        if (adapter.serverList[0].serverid == 0) {
                            adapter.serverList[0].isSelected = false
                            adapter.notifyItemChanged(0)
                        }
                        adapter.notifyItemChanged(position)
                    }
                } else {
                    //全部
                    if (uiModel.serverid == 0) {
                        for (server in adapter.serverList) {
                            server.isSelected = uiModel.isSelected
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyItemChanged(position)
                    }
                }
                // The listener is told after the rows are updated, so it sees the final isSelected
                // values.
                if (adapter.listener != null) {
                    adapter.listener!!.onServerSelectChanged(uiModel)
                }
            } else {
                if (adapter.listener != null) {
                    adapter.listener!!.onServerClick(uiModel)
                }
            }
        }
    }

}
