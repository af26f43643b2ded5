package com.netease.epay.sdk.base_pay.model;

/** How much of the order is deducted (coupons, points, balance) and how that is described. */
public class Deduction {
    public String deductionAmount;
    public String deductionDesc;
}
