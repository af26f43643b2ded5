package com.netease.cbg.config.group

import configitem.BooleanConfigItem

/**
 * This group's only item is the support_sell_role flag.
 */
class MineSceneSupportSellRoleGroup(configSource: ConfigSource) :
    ConfigGroup("mine_scene_support_sell_role", configSource) {

    val supportSellRole = BooleanConfigItem("support_sell_role", this)

    /** The me page's sell-role entrance reads its switch as config. */
    val config get() = supportSellRole
}
