package com.netease.epay.sdk.base_pay.model;

/** A promotion of the marketplace shown in the cashier. */
public class OutCbgPromotionInfo {
    /** The promotion's text in the cashier. */
    public String cashierPromotionMsg;
    /** The text of the dialog that asks a leaving payer to stay. */
    public String popUpRetentionPromotionMsg;
}
