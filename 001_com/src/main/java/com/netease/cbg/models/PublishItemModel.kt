/*
 * Holds the jump action, entrance icon and button text for a publish entry. Each property carries
 * a JsonKey annotation whose name differs from the property name. equals and hashCode compare and
 * hash all three strings after first checking the thunder hook. The properties are var, so
 * changing one after the object is used as a map key or set member changes its hash.
 */
package com.netease.cbg.models

import json.JsonKey
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

data class PublishItemModel(
    @JsonKey("jump_inner_action_v2")
    var jump_inner_action: String,
    @JsonKey("sale_entrance_icon_v2")
    var sale_entrance_icon: String,
    @JsonKey("btn_text_v2")
    var btn_text: String
) {
    override fun equals(other: Any?): Boolean {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(other),
                    arrayOf<Class<*>>(Any::class.java),
                    this,
                    it,
                    false,
                    5689
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(other),
                    arrayOf<Class<*>>(Any::class.java),
                    this,
                    thunder,
                    false,
                    5689
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(5689)
        if (this === other) return true
        if (other !is PublishItemModel) return false

        // Strings compare by content; the first differing field returns false.
        if (jump_inner_action != other.jump_inner_action) return false
        if (sale_entrance_icon != other.sale_entrance_icon) return false
        if (btn_text != other.btn_text) return false

        return true
    }

    override fun hashCode(): Int {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    it,
                    false,
                    5688
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    5688
                ) as Int
            }
        }
        ThunderUtil.canTrace(5688)
        // Same 31-multiplier fold as PageInfo over the three non-null strings in declaration
        // order.
        var result = jump_inner_action.hashCode()
        result = 31 * result + sale_entrance_icon.hashCode()
        result = 31 * result + btn_text.hashCode()
        return result
    }

    companion object {
        /**
         * Read by both overrides, shadowing the package-level thunder.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
