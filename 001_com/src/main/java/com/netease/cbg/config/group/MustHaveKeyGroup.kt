/*
 * Tells whether the must_have_key group's groupArray holds at least one element; the group passes
 * false and true as its extra ConfigGroup arguments.
 */
package com.netease.cbg.config.group

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class MustHaveKeyGroup(configSource: ConfigSource) :
    ConfigGroup("must_have_key", configSource, false, true) {

    fun hasMustHaveKey(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 258)) {
            return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 258) as Boolean
        } else {
            ThunderUtil.canTrace(258)
            // A null groupArray counts the same as an empty one and gives false.
            val array = groupArray ?: return false
            return array.length() > 0
        }
    }

    companion object{

        @JvmField
        var thunder: Thunder? = null

    }

}
