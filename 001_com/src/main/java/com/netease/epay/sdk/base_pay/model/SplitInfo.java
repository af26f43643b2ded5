package com.netease.epay.sdk.base_pay.model;

/** Paying the order in several parts. */
public class SplitInfo extends BaseSplitInfo {
    @Override
    public String getTitle() {
        return "分笔支付";
    }
}
