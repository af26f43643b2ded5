/*
 * Does the same as FourthTabFirstAction under id 10162: the fragment reloads through
 * getReloadDataFrom unless a set thunder and canDrop send the call to dropVoid.
 */
package com.netease.cbg.module.collect

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

internal class FourthTabSecondAction(
    private val fragment: FavorFragmentNew,
) : Function0<Unit> {

    override fun invoke(): Unit {
        val thunder = FourthTabSecondAction.thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 10162)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 10162)
            return
        }
        ThunderUtil.canTrace(10162)
        fragment.getReloadDataFrom()
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
