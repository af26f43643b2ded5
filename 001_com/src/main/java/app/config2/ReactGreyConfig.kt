/*
 * Decides, for a product key, the "can_first_change_game_use_rn" flag of group
 * "react_grey_function". It scans the group's rows in order and takes the first row whose
 * "product" list and "matched_dispatch_channel_list" both contain the given key and the app's
 * current channel, as judged by ConfigFilter.containsValue. Any other case yields false.
 */
package app.config2

import com.netease.cbg.CbgApp
import com.netease.cbg.config.ConfigFilter
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class ReactGreyConfig
constructor(configSource: ConfigSource) :
    ConfigGroup(
        "react_grey_function",
        configSource,
        matchAll = true
    ) {

    fun isFirstChangeAllowed(productKey: String?): Boolean {
        val thunder = thunderCache
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(productKey), types, this, thunder, false, 349)) {
                return ThunderUtil.drop(arrayOf<Any?>(productKey), types, this, thunderCache, false, 349) as Boolean
            }
        }
        ThunderUtil.canTrace(349)

        // A null key, a missing group array, or no matching row all return false.
        if (productKey == null) return false
        val array = groupArray ?: return false

        // Example: with rows [{product:["p1"], channel list:["c1"], flag:false}, {product:["p1"],
        // channel list:["c2"], flag:true}] and channel c2, the first row fails the channel test
        // and the second returns true. A missing flag reads as false through optBoolean.
        for (i in 0.until(array.length())) {
            val jo = array.optJSONObject(i)
            val canFirstChangeUseRn = jo.optBoolean("can_first_change_game_use_rn")
            val matchedProducts = jo.optJSONArray("product")
            val matchedDispatchChannels = jo.optJSONArray("matched_dispatch_channel_list")
            val productMatched = ConfigFilter.containsValue(matchedProducts, productKey)
            val channelMatched =
                ConfigFilter.containsValue(matchedDispatchChannels, CbgApp.getChannel())
            if (productMatched && channelMatched) {
                return canFirstChangeUseRn
            }
        }
        return false
    }

    companion object {
        // Patch hook checked through ThunderUtil before each guarded method
        @JvmField
        var thunderCache: Thunder? = null
    }
}
