package com.netease.epay.sdk.base_pay.model;

/** Paying a large amount by bank transfer. */
public class LargeAmountPayInfo {
}
