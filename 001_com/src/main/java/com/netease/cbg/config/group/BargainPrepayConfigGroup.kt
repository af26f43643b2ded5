/*
 * Exposes the bargain prepay settings of the "bargain_prepay_info" config group as config items,
 * each bound to this group through the constructor's this argument. Six items are private and are
 * reached through getters that return the item itself, not its value, so callers read the value
 * when they need it. The other three items are public properties.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class BargainPrepayConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("bargain_prepay_info", configSource) {

    /**
     * Only this item passes a third argument, a default text; the other items pass none.
     */
    private val prepaySubmitTitle: StringConfigItem = StringConfigItem("bargain_prepay_submit_title", this, "预付订金还价")
    private val depositAmountPayResultTip: StringConfigItem = StringConfigItem("bargain_prepay_deposit_amount_pay_result_tip", this)
    private val dialogTitle: StringConfigItem = StringConfigItem("bargain_prepay_dialog_title", this)
    private val dialogMsg: StringConfigItem = StringConfigItem("bargain_prepay_dialog_msg", this)
    private val largeTransferHelpUrl: StringConfigItem = StringConfigItem("prepay_large_transfer_help_url", this)
    private val instalmentHelpUrl: StringConfigItem = StringConfigItem("prepay_instalment_help_url", this)
    val benefitsImage: StringConfigItem = StringConfigItem("bargain_prepay_benefits_image", this)
    val noticeDesc: StringConfigItem = StringConfigItem("bargain_prepay_notice_desc", this)
    val prepayEnable: BooleanConfigItem = BooleanConfigItem("bargain_prepay_enable", this)


    /**
     * Named after the item's purpose rather than the field, and returns the whole item so callers
     * choose when to read it.
     */
    fun getSubmitTitle(): StringConfigItem {
        return prepaySubmitTitle
    }

    fun getDialogMsg(): StringConfigItem {
        return dialogMsg
    }

    fun getDialogTitle(): StringConfigItem {
        return dialogTitle
    }

    fun getDepositAmountPayResultTip(): StringConfigItem {
        return depositAmountPayResultTip
    }

    fun getInstalmentHelpUrl(): StringConfigItem {
        return instalmentHelpUrl
    }

    fun getLargeTransferHelpUrl(): StringConfigItem {
        return largeTransferHelpUrl
    }
}
