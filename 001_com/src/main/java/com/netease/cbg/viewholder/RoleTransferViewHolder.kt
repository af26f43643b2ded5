package com.netease.cbg.viewholder

import com.netease.cbg.R
import com.netease.cbg.databinding.LayoutBuyerRoleTransferInfoBinding
import com.netease.cbg.models.Order
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * The order confirm page's note that a bought role moves to the buyer's platform
 * (role_transform_info: from_platform_type, to_platform_type; 1 is iOS, 2 is Android).
 */
class RoleTransferViewHolder(private val binding: LayoutBuyerRoleTransferInfoBinding) : AbsViewHolder(binding.root) {

    /** Fills the note and says whether the order has a valid transfer to show. */
    fun bindOrder(order: Order): Boolean {
        if (!order.checkRoleTransferInfoValid()) return false
        val info = order.role_transform_info.asJsonObject
        val from = platformName(info.get("from_platform_type").asInt)
        val to = platformName(info.get("to_platform_type").asInt)
        binding.tvRoleTransferInfo.text = mContext.getString(R.string.role_transfer_info, from, to)
        return true
    }

    private fun platformName(type: Int): String = if (type == 1) "iOS" else "Android"
}
