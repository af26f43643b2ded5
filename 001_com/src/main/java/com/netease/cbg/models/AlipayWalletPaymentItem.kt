package com.netease.cbg.models

import c2.c_2

/**
 * gameOrderSn, capitalLockRemainTime, isFlashSell and eid are nullable, so readers must handle
 * null; isAlipaySettleFailed is an Int, unlike the Boolean isFlashSell.
 */
data class AlipayWalletPaymentItem(
    val status: Int,
    @c_2("settle_mode")
    val settleMode: Int,
    @c_2("seller_income")
    val sellerIncome: Long,
    @c_2("seller_alipay_account")
    val sellerAlipayAccount: String,
    @c_2("platform_name")
    val platformName: String,
    @c_2("pay_time")
    val payTime: String,
    @c_2("goods_name")
    val goodsName: String,
    @c_2("serverid")
    val serverId: Int,
    @c_2("game_ordersn")
    val gameOrderSn: String?,
    @c_2("capital_lock_remain_time")
    val capitalLockRemainTime: String?,
    @c_2("is_flash_sell")
    val isFlashSell: Boolean?,
    @c_2("eid")
    val eid: String?,
    @c_2("is_alipay_settle_failed")
    val isAlipaySettleFailed: Int
)
