package com.netease.epay.sdk.base_pay.model;

/** Paying a large order in several parts. */
public class SplitLargeAmountInfo extends BaseSplitInfo {
    @Override
    public String getTitle() {
        return "大额分笔支付";
    }
}
