/*
 * Holds two items of the role selection group: a flag for the v2 selection and the cross-server
 * rule tip text.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class SelectRoleConfigGroup(configSource: ConfigSource) :
    ConfigGroup("select_role_config", configSource) {

    //角色选择是否使用v2版本
    val selectRoleV2Item = BooleanConfigItem("select_role_v2", this)

    //跨服规则提示
    val crossServerRuleTipItem =
        StringConfigItem("cross_server_rule_tip", this)

}
