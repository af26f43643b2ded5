/*
 * Adapter for the list of group titles in the filter view, where one title is selected and drawn
 * with white and gray rounded backgrounds. A tap on an unselected row stores the new index,
 * rebinds every row and then tells the listener; setSelectIndex can also be called from outside,
 * which rebinds without notifying. Each bind picks backgrounds from the row's distance to the
 * selected index, sets text style and size, and shows a badge with the item's selected count.
 */
package com.netease.cbg.condition.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.condition.R
import com.netease.cbgbase.adapter.AbsListRecyclerAdapter

/**
 * @Description:    筛选条件-视图（新）分组标题栏Adapter
 */
class OptionIndexTitleAdapter(context: Context) :
    AbsListRecyclerAdapter<OptionIndexTitleAdapter.IndexItem, OptionIndexTitleAdapter.ViewHolder>(
        context
    ) {

    /**
     * Set to true when a tap changes the selection; this class never sets it back to false.
     */
    var isUserClickTab = false
    // 当前选中的索引
    private var mSelectIndex = 0
    private var mListItemClickListener: OnListItemClickListener? = null

    fun setOnListItemClickListener(listener: OnListItemClickListener) {
        mListItemClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectIndex(index: Int) {
        // Repeating the current index skips the rebind.
        if (mSelectIndex == index) {
            // 重复选中
            return
        }
        mSelectIndex = index
        // A full rebind is needed because the rows just before and after the selection change
        // their backgrounds too, not only the old and new selected rows.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.mTvIndexTitle.text = item.label
        // The tag holds the position at bind time; the click handler reads it back instead of
        // using the bound parameter.
        holder.itemView.setTag(position)
        holder.itemView.setOnClickListener { v: View? ->
            val index = holder.itemView.getTag() as Int
            // Tapping the selected row does nothing; otherwise the listener receives the index
            // after mSelectIndex has already been updated.
            if (mSelectIndex != index) {
                isUserClickTab = true
                setSelectIndex(index)
                if (mListItemClickListener != null) {
                    mListItemClickListener!!.onItemClicked(v, mSelectIndex)
                }
            }
        }
        // Highlight
        if (position == mSelectIndex) {
            // A selected first row uses a white inner and a gray outer without bottom-left
            // rounding, instead of the plain gray outer other selected rows get.
            if (position == 0) {
                holder.mInnerContainer.setBackgroundResource(R.drawable.con_bg_content_white_round_10dp)
                holder.mItemContainer.setBackgroundResource(R.drawable.con_bg_content_gray_round_not_left_bottom_10dp)
            } else {
                holder.mInnerContainer.setBackgroundResource(R.drawable.con_bg_content_white_round_left_10dp)
                holder.mItemContainer.setBackgroundResource(R.color.contentGrayColor)
            }
        } else {
            if (position == mSelectIndex + 1) {
                holder.mInnerContainer.setBackgroundResource(R.drawable.con_bg_content_gray_round_right_top_10dp)
                holder.mItemContainer.setBackgroundResource(R.color.contentAreaColor)
            } else if (position == mSelectIndex - 1) {
                // When the row before the selection is row 0 (mSelectIndex = 1), it takes the
                // not-left-bottom shape instead of the right-bottom one.
                if (position == 0) {
                    holder.mInnerContainer.setBackgroundResource(R.drawable.con_bg_content_gray_round_not_left_bottom_10dp)
                } else {
                    holder.mInnerContainer.setBackgroundResource(R.drawable.con_bg_content_gray_round_right_bottom_10dp)
                }
                holder.mItemContainer.setBackgroundResource(R.color.con_contentAreaColor)
            } else if (position == 0) {
                holder.mInnerContainer.setBackgroundResource(R.drawable.con_bg_content_gray_round_top_10dp)
                holder.mItemContainer.setBackgroundResource(R.color.con_contentAreaColor)
            } else {
                holder.mInnerContainer.setBackgroundResource(R.color.contentGrayColor)
                holder.mItemContainer.setBackgroundResource(R.color.contentGrayColor)
            }
        }
        // Selected title is 14dp bold, others 12dp regular.
        if (position == mSelectIndex) {
            holder.mTvIndexTitle.setTextAppearance(R.style.ConTextColorTextAppearance)
            holder.mTvIndexTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            holder.mTvIndexTitle.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.mTvIndexTitle.setTextAppearance(R.style.ConTextColor3TextAppearance)
            holder.mTvIndexTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            holder.mTvIndexTitle.typeface = Typeface.DEFAULT
        }
        // Applied after the size above, so any label longer than 7 characters is 11dp whether
        // selected or not; an 8-character selected label drops from 14 to 11.
        if (item.label.length > 7) {
            holder.mTvIndexTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        }
        // A count of 0 or less hides the badge; counts above 9 show as 9+, so 12 becomes 9+ while
        // 9 stays 9.
        if (item.selectedCount > 0) {
            holder.itemView.findViewById<View>(R.id.red_dot_container).visibility = View.VISIBLE
            holder.mTvDot.text = item.selectedCount.toString()
            holder.mTvDot.text.toString()?.toIntOrNull()?.let {
                if (it > 9) {
                    holder.mTvDot.text = "9+"
                }
            }
        } else {
            holder.itemView.findViewById<View>(R.id.red_dot_container).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(getContext())
            .inflate(R.layout.con_item_option_index_title_view, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvIndexTitle: TextView
        val mInnerContainer: View
        val mItemContainer: View
        val mTvDot: TextView

        init {
            mTvIndexTitle = itemView.findViewById(R.id.tv_index_title)
            mInnerContainer = itemView.findViewById(R.id.ll_index_title_item_inner_container)
            mItemContainer = itemView.findViewById(R.id.ll_index_title_item_container)
            mTvDot = itemView.findViewById(R.id.tv_select_count_red_dot)
        }
    }

    /**
     * Receives the tapped row's view and the newly selected index.
     */
    interface OnListItemClickListener {
        fun onItemClicked(view: View?, index: Int)
    }

    /**
     * 分组标签项
     */
    class IndexItem(val label: String, var selectedCount: Int)
}
