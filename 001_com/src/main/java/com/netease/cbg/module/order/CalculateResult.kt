package com.netease.cbg.module.order

import com.google.gson.annotations.SerializedName

/**
 * The server's checkout display (cgi/api/get_checkout_display) for the order being confirmed: what
 * goes to ePay, what the wallet covers, the channel fee ePay saves, and the deposit fee tip of a
 * bargain prepay. Amounts are in fen.
 */
class CalculateResult {
    @SerializedName("price_to_epay")
    var priceToEpay: Long = 0

    @SerializedName("price_wallet_use")
    var priceWalletUse: Long = 0

    @SerializedName("epay_save_channel_fee")
    var epaySaveChannelFee: Long = 0

    @SerializedName("prepay_bargain_deposit_buyer_fee_tips")
    var prepayBargainDepositBuyerFeeTips: String? = null

    @SerializedName("need_to_pay")
    private var needToPay: Long = 0

    fun getNeedToPay(): Long = needToPay
}
