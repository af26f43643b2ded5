package com.netease.epay.sdk.universalpay.pay;


import com.netease.epay.sdk.base_pay.model.HomeData;

/** The marketplace wallet's balance, paid by the pay business. */
public class WalletBalancePay extends AbsEpay {
    public WalletBalancePay(HomeData payMethodModel, HomeData.WalletBalanceInfo info, String originalJson) {
        super(payMethodModel, info, originalJson);
    }
}
