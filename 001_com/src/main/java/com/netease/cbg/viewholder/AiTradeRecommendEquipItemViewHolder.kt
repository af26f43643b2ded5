package com.netease.cbg.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.adapter.EquipListWithRecommendMoreAdapter
import com.netease.cbg.databinding.AiTradeRecommendEquipContainerBinding
import com.netease.cbg.module.aimessage.AiTradeBusiness
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * The row of an equip list that shows the AI trade recommendations made for an equip: the label
 * of the kind of recommendation and a pager of equip cards, built by AiTradeBusiness.
 */
class AiTradeRecommendEquipItemViewHolder(view: View) : AbsViewHolder(view) {
    private val binding = AiTradeRecommendEquipContainerBinding.bind(view)

    fun bind(bean: EquipListWithRecommendMoreAdapter.AiTradeRecommendEquipBean) {
        AiTradeBusiness.generateCardContainer(binding, bean, mContext)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, parent: ViewGroup?): AiTradeRecommendEquipItemViewHolder =
            AiTradeRecommendEquipItemViewHolder(
                AiTradeRecommendEquipContainerBinding.inflate(LayoutInflater.from(context), parent, false).root
            )

        @JvmStatic
        fun getHolder(context: Context, parent: ViewGroup?): AiTradeRecommendEquipItemViewHolder = create(context, parent)
    }
}
