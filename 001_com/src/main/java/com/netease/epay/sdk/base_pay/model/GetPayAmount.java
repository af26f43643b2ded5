package com.netease.epay.sdk.base_pay.model;

import com.netease.epay.sdk.base_pay.PayData;

/** The pay server's amounts of the order for the chosen way to pay. */
public class GetPayAmount {
    public Amount amount;

    /** Hands the deduction of these amounts to the running pay. */
    public void initAmountData() {
        PayData.deduction = amount == null ? null : amount.deductionDetail;
    }

    public static class Amount {
        public String orderAmount;
        public String balanceDeductTitle;
        public String wxPayRealFeeNote;
        public Deduction deductionDetail;
    }
}
