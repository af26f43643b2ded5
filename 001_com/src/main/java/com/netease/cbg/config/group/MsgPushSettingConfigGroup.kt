/*
 * Holds the message push enable flag of "config_msg_push_setting"; the flag is private and exposed
 * only as the item through getMsgPushEnable.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class MsgPushSettingConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("config_msg_push_setting", configSource) {

    private val msgPushEnable: BooleanConfigItem = BooleanConfigItem("msg_push_setting_is_enable", this)

    fun getMsgPushEnable(): BooleanConfigItem {
        return msgPushEnable
    }
}
