package com.netease.epay.sdk.universalpay.pay;

import com.netease.epay.sdk.base_pay.model.PayCard;
import com.netease.epay.sdk.base_pay.model.HomeData;

/** A bound card (quick pay), paid by the pay business with the card chosen. */
public class QuickPay extends AbsEpay {
    public QuickPay(HomeData payMethodModel, PayCard info, String originalJson) {
        super(payMethodModel, info, originalJson);
    }
}
