/*
 * Groups the appointed_trade settings: a white-list switch and a remote-control switch, plus the
 * texts shown when a seller names a buyer account or a listing succeeds. Each item reads its own
 * key from the shared config source.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class AppointedTradeConfigGroup(configSource: ConfigSource) :
    ConfigGroup("appointed_trade", configSource) {

    val appointWithWhiteList = BooleanConfigItem("appoint_with_white_list", this)
    private val appointedAccountFeesHelp = StringConfigItem("appointed_account_fees_help", this)

    val appointedUrsInputTips = StringConfigItem("appointed_urs_input_tips", this)
    /**
     * This is the only item in the group given a third constructor argument, a fixed label text.
     */
    val appointedComfirmAlertLabel =
        StringConfigItem("appointed_comfirm_alert_label", this, "指定买家账号")
    val putOnSuccessToast = StringConfigItem("put_on_success_toast", this)

    val appointedMeRemoteControl = BooleanConfigItem("appointed_me_remote_control", this)
}
