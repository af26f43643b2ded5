/*
 * Plain holder of display settings for the payment sheet. It pairs visibility flags with the texts
 * and amounts they show and has no logic of its own.
 */
package com.netease.epay.sdk.base_pay.model;

import com.netease.epay.sdk.base_pay.R;

import java.math.BigDecimal;

public class PayTableShowConfig {
    public boolean showOrderAmount;
    public BigDecimal orderAmount;

    public String balanceDeductDesc;

    public boolean showDiscount;
    public String discountDesc;

    public boolean showSwitchAccount = false;
    /**
     * Defaults to the id of a string resource; the field holds a resource id rather than the text
     * itself.
     */
    public int switchAccountArrowRes = R.string.epaysdk_switch;
    public String switchAccountDesc;
    public boolean canSwitchAccount = false;
    public String showPayTips = null;
    public BigDecimal realPayAmount;

    public String agreementUrl;

    public String bankCardDesc;

    public String currentAccount;

    public boolean showInstallmentInfo;

    public boolean showPaySelectorVisible;

    public String payReturnCouponDesc;

    public String ebankCardLabel;

    public String installmentInfo;

    public String installmentDetail;
}
