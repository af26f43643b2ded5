/*
 * Lists recent filter options as tappable labels and passes the tapped CheckOption to a listener.
 * Each row's tag carries its option, so the click handler reads the item from the view rather than
 * from the bound position; while no listener is set, taps are ignored.
 */
package com.netease.cbg.condition.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.condition.databinding.ConItemRecentFilterViewBinding
import com.netease.cbg.condition.widget.GridButtonChecker
import com.netease.cbgbase.adapter.AbsListRecyclerAdapter

/**
 * @Description:    筛选条件-最近筛选
 */
class RecentFilterAdapter(context: Context) :
    AbsListRecyclerAdapter<GridButtonChecker.CheckOption, RecentFilterAdapter.ViewHolder>(context) {

    private var listItemClickListener: OnListItemClickListener? = null

    fun setOnListItemClickListener(listener: OnListItemClickListener) {
        listItemClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // An option with a null or empty label keeps its place in the list but its row is GONE;
        // visibility is set on every bind so a recycled hidden row becomes visible again.
        if (!TextUtils.isEmpty(item.label)) {
            holder.itemView.visibility = View.VISIBLE
            holder.binding.tvRecentFilterLabel.text = item.label
        } else {
            holder.itemView.visibility = View.GONE
        }
        holder.itemView.setTag(item)
        holder.itemView.setOnClickListener { i: View ->
            val item1 = i.tag as GridButtonChecker.CheckOption
            if (listItemClickListener != null) {
                listItemClickListener!!.onItemClicked(item1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ConItemRecentFilterViewBinding.inflate(
            LayoutInflater.from(getContext()),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ConItemRecentFilterViewBinding) :
        RecyclerView.ViewHolder(binding.getRoot())
    
    interface OnListItemClickListener {
        fun onItemClicked(option: GridButtonChecker.CheckOption)
    }
}
