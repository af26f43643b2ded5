package com.netease.epay.sdk.base_pay.model;

/** The wallet sub-order the pay server creates for a combined pay, and how it is deducted. */
public class CombinationEpayOrder {
    public String merchantWalletSubOrderId;
    public String deductionType;
}
