package com.netease.epay.sdk.universalpay.pay;

import com.netease.epay.sdk.base_pay.model.BindAccountInfo;
import com.netease.epay.sdk.base_pay.model.HomeData;

/** A bound account of another platform, paid by the pay business. */
public class BindAccountPay extends AbsEpay {
    public BindAccountPay(HomeData payMethodModel, BindAccountInfo info, String originalJson) {
        super(payMethodModel, info, originalJson);
    }
}
