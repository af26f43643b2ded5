package com.netease.epay.sdk.base_pay.model;

/** A promotion of the marketplace shown in the cashier. */
public class OutCbgPromotionInfo {
}
