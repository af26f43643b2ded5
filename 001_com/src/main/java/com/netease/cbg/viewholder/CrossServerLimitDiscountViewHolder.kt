package com.netease.cbg.viewholder

import android.view.View
import com.netease.cbg.models.Equip
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * The cross-server limited-discount card of the favourite list: the discounted equips, how many
 * may still be bought at the discount and when the offer ends (epoch seconds).
 */
class CrossServerLimitDiscountViewHolder(view: View) : AbsViewHolder(view) {

    class DiscountInfo(val equipList: List<Equip>, val discountEquipNum: Int, val expireTime: Long)

    /** One equip row of the card; removing it takes it out of the list. */
    class Data(val equip: Equip, val info: DiscountInfo)
}
