/*
 * Maps a bound bank card's server fields onto the cashier's pay-method contract. Most getters
 * return a field as it stands, the title and usability are derived, and the label is always null.
 * getIconDefaultRes is not implemented here, so each concrete subclass must provide it.
 */
package com.netease.epay.sdk.base.model;

import java.util.ArrayList;

/** A bank card bound to the account, as a way to pay (a "quick pay"). */
public abstract class Card implements IPayChooser {
    public String quickPayId;
    public String bankId;
    public String bankName;
    public String cardNoTail;
    public String cardType;
    public String useable;
    public String msg;
    public String couponInfo;
    public String iconUrl;
    public boolean passwordFreePaymentLimit;
    public boolean needPaySign;
    public ArrayList<BaseVerifyPolicy> baseVerifyPolicy;

    public String getBankQuickPayId() {
        return quickPayId;
    }

    @Override
    public String getTitle() {
        // With bankName "Bank" and cardNoTail "1234" the title is "Bank(1234)"; a null tail leaves
        // just the bank name.
        return bankName + (cardNoTail == null ? "" : "(" + cardNoTail + ")");
    }

    @Override
    public String getDesp() {
        return msg;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public boolean isUsable() {
        // This is an exact, case-sensitive match, so a null or any other status makes the card
        // unusable.
        return "USEABLE".equals(useable);
    }

    @Override
    public String getCouponInfo() {
        return couponInfo;
    }

    @Override
    public boolean needPaySignature() {
        return needPaySign;
    }

    @Override
    public boolean passwordFreePaymentLimitCoupon() {
        return passwordFreePaymentLimit;
    }

    @Override
    public ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy() {
        return baseVerifyPolicy;
    }

    @Override
    public void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicy) {
        this.baseVerifyPolicy = baseVerifyPolicy;
    }
}
