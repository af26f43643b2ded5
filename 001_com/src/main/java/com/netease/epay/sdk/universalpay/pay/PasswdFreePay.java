package com.netease.epay.sdk.universalpay.pay;


import com.netease.epay.sdk.base_pay.model.HomeData;

/** The password-free pay, paid by the pay business without the password. */
public class PasswdFreePay extends AbsEpay {
    public PasswdFreePay(HomeData payMethodModel, HomeData.PasswdFreePayInfo info, String originalJson) {
        super(payMethodModel, info, originalJson);
    }
}
