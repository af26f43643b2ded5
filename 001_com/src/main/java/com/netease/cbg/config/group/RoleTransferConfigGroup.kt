/*
 * Groups three role transfer settings of the "role_transfer" config group: a description URL, a
 * switch for showing error messages in orders, and a switch for hiding the server name.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class RoleTransferConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("role_transfer", configSource) {

    val transferDescUrl: StringConfigItem = StringConfigItem("transfer_desc_url", this)
    val supportShowErrMsgInOrder: BooleanConfigItem = BooleanConfigItem("support_show_err_msg_in_order", this)
    val hideTransferServerName: BooleanConfigItem = BooleanConfigItem("hide_transfer_server_name", this)
}
