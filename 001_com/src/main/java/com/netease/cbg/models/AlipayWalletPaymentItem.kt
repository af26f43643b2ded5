/*
 * Describes one payment record read from JSON: each @SerializedName maps a snake_case key to its
 * property, and only the fields typed with ? allow null.
 */
package com.netease.cbg.models

import com.google.gson.annotations.SerializedName

/**
 * Values stay raw: sellerIncome is a Long, isAlipaySettleFailed an Int flag, and payTime a String.
 */
data class AlipayWalletPaymentItem(
    val status: Int,
    @SerializedName("settle_mode")
    val settleMode: Int,
    @SerializedName("seller_income")
    val sellerIncome: Long,
    @SerializedName("seller_alipay_account")
    val sellerAlipayAccount: String,
    @SerializedName("platform_name")
    val platformName: String,
    @SerializedName("pay_time")
    val payTime: String,
    @SerializedName("goods_name")
    val goodsName: String,
    @SerializedName("serverid")
    val serverId: Int,
    @SerializedName("game_ordersn")
    val gameOrderSn: String?,
    @SerializedName("capital_lock_remain_time")
    val capitalLockRemainTime: String?,
    @SerializedName("is_flash_sell")
    val isFlashSell: Boolean?,
    @SerializedName("eid")
    val eid: String?,
    @SerializedName("is_alipay_settle_failed")
    val isAlipaySettleFailed: Int
)
