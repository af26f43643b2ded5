package com.netease.cbg.module.collect.viewbinder

import android.content.Context
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.module.collect.TryOnAddedEvent
import com.netease.xyqcbg.model.CollectEquip
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.viewholders.NewEquipHolder
import org.json.JSONObject

/**
 * Answer of adding a collected equip to the try-on list: the equip is marked as trying and the
 * page hears of it ("event_add_try_on", with the server's count and the row's image).
 */
class TryFitCallback(
    private val equip: CollectEquip,
    private val holder: CollectEquipViewBinder.CombinedEquipHolder,
    context: Context
) : BaseHttpCallback(context) {
    override fun onSuccess(result: JSONObject) {
        equip.is_equip_trying = true
        BikeHelper.sendEvent("event_add_try_on", TryOnAddedEvent(result, (holder.getEquipHolder2() as? NewEquipHolder)?.iconView))
        holder.refreshEquip(equip)
    }
}
