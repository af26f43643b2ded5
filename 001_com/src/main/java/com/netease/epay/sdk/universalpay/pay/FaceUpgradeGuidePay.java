package com.netease.epay.sdk.universalpay.pay;


import com.netease.epay.sdk.base_pay.model.HomeData;

/** The face check that raises the pay limit, offered as a way to go on. */
public class FaceUpgradeGuidePay extends AbsEpay {
    public FaceUpgradeGuidePay(HomeData payMethodModel, HomeData.PromoteLimitDto info, String originalJson) {
        super(payMethodModel, info, originalJson);
    }
}
