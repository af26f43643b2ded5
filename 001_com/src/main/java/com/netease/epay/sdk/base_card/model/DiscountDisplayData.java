package com.netease.epay.sdk.base_card.model;

/** What the cashier's amount row shows besides the amount to pay: the order amount and the discounts. */
public class DiscountDisplayData {
    public String orderAmount;
    public String balanceDeductDesc;
    public String discountDesc;
    public boolean showOrderAmount;
    public boolean showDiscount;
    public boolean isPreAuth;
}
