/*
 * Extends Equip with four string properties describing the last operator, each starting as an
 * empty string. Every setter runs the same guard before storing. When the static thunder is set
 * and canDrop returns true, the value goes to dropVoid and the backing field keeps its old value.
 * Otherwise canTrace is called with that setter's number and the value is stored.
 */
package com.netease.cbg.circle

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip

class CircleEquip : Equip() {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Each setter uses its own number, here 5250 and 5248, 5249 and 5251 below, and passes that
     * same number to canDrop, dropVoid and canTrace.
     */
    var last_operator_server_name: String = ""
        set(value) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf(String::class.java), this, thunder, false, 5250)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf(String::class.java), this, thunder, false, 5250)
                return
            }
            ThunderUtil.canTrace(5250)
            // The field is written only on the non-dropped path, so a dropped assignment leaves
            // the previous value, the empty default at first.
            field = value
        }

    var last_operator_area_name: String = ""
        set(value) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf(String::class.java), this, thunder, false, 5248)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf(String::class.java), this, thunder, false, 5248)
                return
            }
            ThunderUtil.canTrace(5248)
            field = value
        }

    var last_operator_icon: String = ""
        set(value) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf(String::class.java), this, thunder, false, 5249)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf(String::class.java), this, thunder, false, 5249)
                return
            }
            ThunderUtil.canTrace(5249)
            field = value
        }

    var last_operator_role_level: String = ""
        set(value) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf(String::class.java), this, thunder, false, 5251)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf(String::class.java), this, thunder, false, 5251)
                return
            }
            ThunderUtil.canTrace(5251)
            field = value
        }

}
