/*
 * Holds third-party login settings. Only two items are public: the Epic and Steam support switch,
 * and the login tips text, which is exposed through a getter over a private item. The schema,
 * package name, inner action and minimum version items stay private to this group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem
import configitem.StringConfigItem

class ThirdLoginConfigGroup(configSource: ConfigSource) :
    ConfigGroup("third_login_config", configSource) {
    val supportEpicConfig: BooleanConfigItem =
        BooleanConfigItem("support_epic_and_steam", this)

    private val entranceSchemaConfig: StringConfigItem =
        StringConfigItem("entrance_go_schema", this)

    private val supPkgNameConfig: StringConfigItem =
        StringConfigItem("sup_pkg_name", this)

    private val thirdLoginTipsActionConfig: StringConfigItem =
        StringConfigItem("third_login_tips_inner_action", this)

    private val minSupVersionConfig: IntConfigItem =
        IntConfigItem("min_sup_version", this)

    private val epicSteamTipsConfig: StringConfigItem =
        StringConfigItem("epic_steam_login_tips", this)

    val epicSteamLoginTipsConfig: StringConfigItem get() = epicSteamTipsConfig
}
