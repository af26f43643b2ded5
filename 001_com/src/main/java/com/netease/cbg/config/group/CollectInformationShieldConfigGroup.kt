/*
 * Holds one flag under "collect_information_shield_config" that tells whether collecting
 * information is shielded.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class CollectInformationShieldConfigGroup(configSource: ConfigSource) :
    ConfigGroup("collect_information_shield_config", configSource) {
    val isShieldCollectInformation = BooleanConfigItem(
        "is_shield_collect_information", this
    ) //是否屏蔽收集信息
}
