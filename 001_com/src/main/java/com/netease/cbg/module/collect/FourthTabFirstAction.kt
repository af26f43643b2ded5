/*
 * A no-argument action that asks the fragment to reload through getReloadDataFrom, unless thunder
 * is set and canDrop accepts the call, in which case dropVoid handles it under id 9916 and no
 * reload happens.
 */
package com.netease.cbg.module.collect

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

internal class FourthTabFirstAction(
    private val fragment: FavorFragmentNew,
) : Function0<Unit> {

    override fun invoke(): Unit {
        val thunder = FourthTabFirstAction.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 9916)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 9916)
            return
        }
        ThunderUtil.canTrace(9916)
        fragment.getReloadDataFrom()
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
