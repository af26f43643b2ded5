/*
 * Answers whether an H5 app message type is enabled by checking whether it belongs to the int list
 * message_type_list of the "config_h5app_message" group. A set thunder accepted by canDrop
 * supplies the answer instead.
 */
package com.netease.cbg.config.group

import configitem.ListConfigItem
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class H5AppMessageConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("config_h5app_message", configSource) {
    /**
     * Entries are parsed to Int with INT_PARSER, so the lookup compares integers rather than
     * strings.
     */
    private val messageTypeList: ListConfigItem<Int> = ListConfigItem("message_type_list", this, ListConfigItem.INT_PARSER)

    fun isMessageTypeEnabled(messageType: Int): Boolean {
        val f = thunder
        // A set thunder accepted by canDrop replaces the lookup; messageType is passed boxed and
        // declared as the primitive Integer.TYPE.
        if (f != null && ThunderUtil.canDrop(arrayOf<Any>(messageType), arrayOf<Class<*>?>(Integer.TYPE), this, f, false, 354)) {
            return ThunderUtil.drop(arrayOf<Any>(messageType), arrayOf<Class<*>?>(Integer.TYPE), this, thunder, false, 354) as Boolean
        }
        ThunderUtil.canTrace(354)
        return messageTypeList.contains(messageType)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
