package com.netease.cbg.config.group

import configitem.StringConfigItem
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

/**
 * Holds the equip lock tips; lockMessage falls back to a built-in text only when the configured
 * tips are empty.
 */
class EquipLockConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("equip_lock_config_group", configSource) {

    private val configSource3: ConfigSource = configSource
    private val equipLockTips: StringConfigItem = StringConfigItem("equip_lock_tips", this)

    val lockMessage: String
        get() {
            val f = thunder
            // When thunder is set and canDrop accepts, drop's result replaces the whole lookup
            // below.
            if (f != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, f, false, 272)) {
                return ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 272) as String
            }
            ThunderUtil.canTrace(272)
            val message = equipLockTips.value()
            if (message.isEmpty()) {
                // Without configured tips, fall back to a default text ending with the product's service contact
                val context = ProductContext.getOrCreateFactory(configSource3.name) ?: return message
                return "为保障交易安全，物品已被冻结保护，如有疑问，可联系客服。电话：" + context.productConfig.serviceContact.value()
            }
            return message
        }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
