/*
 * Reads from the JSON item equip_item.json whether basic attributes should show, and lets a
 * product context resolve the final answer. The instance getter returns a nullable value so that
 * "not configured" stays distinct from false. isEnabledFor then turns null into the product
 * default. The getter checks thunder94 while isEnabledFor checks thunder; these are two separate
 * companion fields.
 */
package com.netease.cbg.config.group

import configitem.JsonConfigItem
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class EquipShowStyleConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("equip_show_style_config_group", configSource) {

    private val equipItemJson: JsonConfigItem = JsonConfigItem("equip_item.json", this)
    val showBasicAttrs: Boolean?
        get() {
            val f = thunder94
            if (f != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, f, false, 367)) {
                return ThunderUtil.drop(emptyArray<Any>(), null, this, thunder94, false, 367) as Boolean?
            }
            ThunderUtil.canTrace(367)
            // Null means unset: a missing JSON value and a missing show_basic_attrs key both give
            // null. Example: {"show_basic_attrs": false} gives false, while {} gives null.
            val json = equipItemJson.value ?: return null
            return if (json.has("show_basic_attrs")) {
                // optBoolean also maps the string "true" to true; any other non-boolean value
                // reads as false.
                json.optBoolean("show_basic_attrs")
            } else {
                null
            }
        }

    companion object {
        @JvmField
        var thunder94: Thunder? = null

        fun isEnabledFor(context: ProductContext): Boolean {
            val f = thunder
            if (f != null && ThunderUtil.canDrop(arrayOf<Any>(context), arrayOf<Class<*>?>(ProductContext::class.java), this, f, false, 270)) {
                return ThunderUtil.drop(arrayOf<Any>(context), arrayOf<Class<*>?>(ProductContext::class.java), this, thunder, false, 270) as Boolean
            }
            ThunderUtil.canTrace(270)
            // The group's setting wins; the product default applies when it is not configured
            return context.productConfig.getEquipShowStyleConfigGroup().showBasicAttrs
                    ?: context.productConfig.defaultShowBasicAttrs
        }

        @JvmField
        var thunder: Thunder? = null
    }
}
