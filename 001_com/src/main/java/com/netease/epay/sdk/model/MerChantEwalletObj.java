package com.netease.epay.sdk.model;

/** The merchant's wallet pay strategy: whether an order is paid by e-card (wallet balance). */
public class MerChantEwalletObj {
    public String payType;

    public boolean isECardPay() {
        return "ECARD".equalsIgnoreCase(payType);
    }
}
