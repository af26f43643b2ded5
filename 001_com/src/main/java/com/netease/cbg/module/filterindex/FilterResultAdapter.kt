/*
 * Shows the chosen filter conditions as padded TextView chips, each showing its valueDesc. A
 * second list, set through setIndexDatas or its alias setIndexConditions, holds the conditions of
 * the index column. A chip's click looks its condition up in that list and reports the index to
 * the same listener type that IndexTitleAdapter uses.
 */
package com.netease.cbg.module.filterindex

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.condition.FilterCondition
import com.netease.cbgbase.adapter.AbsListRecyclerAdapter

/**
 * The chosen filter values, one chip a condition. A click reports the condition's place in the
 * index column, so the panel can scroll to it.
 */
class FilterResultAdapter(context: Context) :
    AbsListRecyclerAdapter<FilterCondition, FilterResultAdapter.ResultHolder>(context) {

    class ResultHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private var indexConditions: List<FilterCondition>? = null
    private var listener: IndexTitleAdapter.OnItemClickListener? = null

    fun setOnItemClickListener(listener: IndexTitleAdapter.OnItemClickListener?) {
        this.listener = listener
    }

    fun setIndexDatas(conditions: List<FilterCondition>?) {
        indexConditions = conditions
    }

    fun setIndexConditions(conditions: List<FilterCondition>?) = setIndexDatas(conditions)

    fun removeAll() = clear()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder {
        val textView = TextView(parent.context)
        textView.setPadding(20, 12, 20, 12)
        return ResultHolder(textView)
    }

    override fun onBindViewHolder(holder: ResultHolder, position: Int) {
        val condition = getItem(position)
        holder.textView.text = condition.valueDesc
        holder.textView.setOnClickListener {
            // indexOf matches by equals. When no index list is set or the condition is not in it,
            // the chip's own position is reported instead: a chip at position 2 whose condition is
            // absent reports 2.
            val index = indexConditions?.indexOf(condition) ?: -1
            listener?.onItemClick(it, if (index >= 0) index else holder.bindingAdapterPosition)
        }
    }
}
