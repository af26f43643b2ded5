/*
 * Holds a switch, keyed show_desc_sumup_tip, and its tip text, keyed desc_sumup_tip, in the
 * "equip_score_desc_config" config group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class EquipScoreDescConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("equip_score_desc_config", configSource) {

    private val configSource4 = configSource

    val showDescSumupTipSwitch: BooleanConfigItem = BooleanConfigItem("show_desc_sumup_tip", this)
    val descSumupTip: StringConfigItem = StringConfigItem("desc_sumup_tip", this)

}
