/*
 * Lists recently chosen WjdLingShi items, labelling each row with the item's toString. A tap
 * converts the bound item with toJsonObject and hands that object to the listener, if one is set;
 * no conversion happens until a tap.
 */
package com.netease.cbg.condition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.condition.databinding.ConItemRecentSelectViewBinding
import com.netease.cbg.condition.model.WjdLingShi
import com.netease.cbgbase.adapter.AbsListRecyclerAdapter
import org.json.JSONObject

/**
 * @Description:    筛选条件-最近选中喜欢的灵饰
 */
class RecentSelectLingshiAdapter(context: Context) :
    AbsListRecyclerAdapter<WjdLingShi, RecentSelectLingshiAdapter.ViewHolder>(context) {

    private var listItemClickListener: OnListItemClickListener? = null

    fun setOnListItemClickListener(listener: OnListItemClickListener) {
        listItemClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Set to VISIBLE on every bind, so a reused row is shown.
        holder.itemView.visibility = View.VISIBLE
        holder.binding.tvRecentFilterLabel.text = item.toString()
        // Each bind replaces the click handler, so the holder reports its current item rather than
        // an earlier one.
        holder.itemView.setOnClickListener { i: View ->
            listItemClickListener?.onItemClicked(item.toJsonObject())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ConItemRecentSelectViewBinding.inflate(LayoutInflater.from(getContext()), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ConItemRecentSelectViewBinding) : RecyclerView.ViewHolder(binding.getRoot())

    interface OnListItemClickListener {
        fun onItemClicked(json: JSONObject)
    }
}
