/*
 * A singleton that adds collect_type 5 to a request's ParamMap and returns what addParam gives
 * back; if thunder is set and canDrop accepts the map, the drop result for id 10037 is cast to
 * ParamMap and returned instead.
 */
package com.netease.cbg.module.collect

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import params.ParamMap

internal object ValidStatusRequestConfig : Function1<ParamMap, ParamMap> {

    @JvmField
    var thunder: Thunder? = null

    override fun invoke(paramMap: ParamMap): ParamMap {
        val thunder = ValidStatusRequestConfig.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(ParamMap::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(paramMap), classes, this, thunder, false, 10037)) {
                return ThunderUtil.drop(arrayOf<Any?>(paramMap), classes, this, thunder, false, 10037) as ParamMap
            }
        }
        ThunderUtil.canTrace(10037)
        return paramMap.addParam("collect_type", "5")
    }
}
