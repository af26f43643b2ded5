package com.netease.epay.sdk.creditpay;

import android.content.Context;

/**
 * Stand-in for the pay SDK's credit-pay module (an instalment credit account), which can't be had
 * here. No credit account is open: the status query reports nothing back (so a page keeps its
 * credit-pay entry hidden) and the loan-management page opens nothing.
 */
public class CreditPay {
    public CreditPay(Context context) {
    }

    public void queryCreditPayAccountStatus(Context context, CreditPayInitParams params, String scene, String source) {
    }

    public void goPostLoanManagement(Context context, CreditPayInitParams params) {
    }
}
