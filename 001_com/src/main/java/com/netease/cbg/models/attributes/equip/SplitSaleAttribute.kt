package com.netease.cbg.models.attributes.equip

import com.google.gson.annotations.SerializedName
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.json.ExtraAttribute

/**
 * Split-sale state of a role equip, read from the equip's JSON: whether the role is sold on its
 * own after an agent sale of its parts.
 */
class SplitSaleAttribute : ExtraAttribute() {
    @SerializedName("is_role_split_sale_after_agent")
    var roleSplitSaleAfterAgent: Boolean = false
}

fun Equip.isRoleSplitSaleAfterAgent(): Boolean =
    getAttribute(SplitSaleAttribute::class.java)?.roleSplitSaleAfterAgent == true
