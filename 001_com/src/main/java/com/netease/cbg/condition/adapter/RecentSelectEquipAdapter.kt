/*
 * Lists recently chosen WjdEquip items as labels built from each item's toString and reports a tap
 * as the item's JSON form. The JSON comes from toJsonObject only when a row is tapped, and nothing
 * is reported while no listener is set.
 */
package com.netease.cbg.condition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.condition.databinding.ConItemRecentSelectViewBinding
import com.netease.cbg.condition.model.WjdEquip
import com.netease.cbgbase.adapter.AbsListRecyclerAdapter
import org.json.JSONObject

/**
 * @Description:    筛选条件-最近选中喜欢的装备
 */
class RecentSelectEquipAdapter(context: Context) :
    AbsListRecyclerAdapter<WjdEquip, RecentSelectEquipAdapter.ViewHolder>(
        context
    ) {

    private var listItemClickListener: OnListItemClickListener? = null

    fun setOnListItemClickListener(listener: OnListItemClickListener) {
        listItemClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Visibility is reset to VISIBLE on each bind, so a recycled row is shown.
        holder.itemView.visibility = View.VISIBLE
        holder.binding.tvRecentFilterLabel.text = item.toString()
        // The lambda keeps this bind's item, so a recycled holder reports the item it was last
        // bound to.
        holder.itemView.setOnClickListener { i: View ->
            listItemClickListener?.onItemClicked(item.toJsonObject())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ConItemRecentSelectViewBinding.inflate(
            LayoutInflater.from(getContext()),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ConItemRecentSelectViewBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    interface OnListItemClickListener {
        fun onItemClicked(json: JSONObject)
    }
}
