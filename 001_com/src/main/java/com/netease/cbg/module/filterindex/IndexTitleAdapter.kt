/*
 * Shows one padded title a condition and draws the row at selectIndex bold in red-orange, the rest
 * plain dark grey. setSelectIndex moves the highlight. removeAll calls the base clear and puts the
 * highlight back on row 0. A click reports the row's position.
 */
package com.netease.cbg.module.filterindex

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.condition.FilterCondition
import com.netease.cbgbase.adapter.AbsListRecyclerAdapter

/**
 * The index column of the filter panel: one title a condition, the selected one highlighted.
 */
class IndexTitleAdapter(context: Context) :
    AbsListRecyclerAdapter<FilterCondition, IndexTitleAdapter.TitleHolder>(context) {

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class TitleHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private var selectIndex = 0
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setSelectIndex(index: Int) {
        selectIndex = index
        // Both the old and the new row need redrawing, so every row is rebound; an index out of
        // range leaves no row highlighted.
        notifyDataSetChanged()
    }

    fun removeAll() {
        clear()
        selectIndex = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleHolder {
        val textView = TextView(parent.context)
        textView.setPadding(24, 24, 24, 24)
        return TitleHolder(textView)
    }

    override fun onBindViewHolder(holder: TitleHolder, position: Int) {
        val condition = getItem(position)
        holder.textView.text = condition.label
        val selected = position == selectIndex
        holder.textView.isSelected = selected
        holder.textView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        holder.textView.setTextColor(if (selected) Color.rgb(0xE0, 0x4A, 0x2E) else Color.DKGRAY)
        // The position is read at click time, so it stays right after the list changes; it can be
        // NO_POSITION (-1) once the row is unbound.
        holder.textView.setOnClickListener { listener?.onItemClick(it, holder.bindingAdapterPosition) }
    }
}
