/*
 * Holds the password-free payment settings: tip texts, service and guide URLs, a bargain price, a
 * retention count, a recover interval in days, an image key with a dark suffix, and an invite
 * switch. Free-form tip strings sit in a private JSON tips group and are read by key through
 * getValue.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem
import configitem.JsonConfigItem
import configitem.LongConfigItem
import configitem.StringConfigItem

import com.netease.cbg.config.SuffixedConfigKey

/**
 * 无密支付配置
 */
class PasswdFreeConfigGroup(configSource: ConfigSource) :
    ConfigGroup("passwd_free_config", configSource) {
    val openTipConfig: StringConfigItem = StringConfigItem("passwd_free_open_tip", this)
    val useTipConfig: StringConfigItem = StringConfigItem("passwd_free_use_tip", this)
    val payResultLocationTipConfig: StringConfigItem =
        StringConfigItem("passwd_free_pay_reuslt_location_tip", this)
    val epayServiceUrlConfig: StringConfigItem =
        StringConfigItem("epay_passwd_free_service_url", this)
    val bargainGuideUrlConfig: StringConfigItem =
        StringConfigItem("bargain_open_passwd_free_pay_guide_url", this)
    val bargainPriceConfig: LongConfigItem =
        LongConfigItem("bargain_open_passwd_free_pay_price", this)
    val retentionCountConfig: IntConfigItem = IntConfigItem("passwd_free_retention_count", this, 0)
    val recoverIntervalConfig: IntConfigItem =
        IntConfigItem("passwd_free_open_recover_default_interval_days", this, 0)
    /**
     * The "_dark" suffix is passed alongside the base image key.
     */
    val payImageConfig: SuffixedConfigKey =
        SuffixedConfigKey("bargain_open_passwd_free_pay_image", this, "_dark")
    private val tipsGroupConfig: JsonConfigItem = JsonConfigItem("tips_group", this)
    val inviteEnableConfig: BooleanConfigItem =
        BooleanConfigItem("bargain_open_passwd_invite_enable", this)

    /**
     * Returns null only when the tips group has no JSON data. When the data exists but the key is
     * missing, the result is optString's fallback rather than null.
     */
    fun getValue(key: String): String? {
        val jsonObject = tipsGroupConfig.data ?: return null
        return jsonObject.optString(key)
    }

    companion object
}
