/*
 * Extends EquipAdapter with a second row type. Items that are AiTradeRecommendEquipBean render
 * through AiTradeRecommendEquipItemViewHolder, and every other item falls through to
 * EquipAdapter's own getView.
 */
package com.netease.cbg.module.aimessage

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.adapter.EquipListWithRecommendMoreAdapter
import com.netease.cbg.adapter.EquipAdapter
import com.netease.cbg.viewholder.AiTradeRecommendEquipItemViewHolder

class AiTradeRecommendListAdapter(mContext: Context, checkBrowsed: Boolean) :
    EquipAdapter(mContext, checkBrowsed) {
    /**
     * Type 1 marks a recommend bean and type 0 everything else. With getViewTypeCount at 2,
     * ListView recycles each type separately, so a convertView reaching the type-1 branch was
     * built by that branch.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = getItem(position)
        return if (bean is EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean) {
            1
        } else {
            0
        }
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return if (this.getItemViewType(position) == 1) {
            val item = getItem(position) as EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean
            val holder: AiTradeRecommendEquipItemViewHolder
            // A new holder is inflated only when there is no recycled view. Otherwise the recycled
            // view is wrapped again, and bind refills it.
            if (convertView == null) {
                holder = AiTradeRecommendEquipItemViewHolder.getHolder(context, parent)
            } else {
                holder = AiTradeRecommendEquipItemViewHolder(convertView)
            }
            holder.bind(item)
            holder.mView
        } else {
            super.getView(position, convertView, parent)
        }
    }
}
