/*
 * Describes a bank offered for binding a first card as a pay method. Usability, coupon text and
 * verify policies come from the server's fields, and the icon falls back to the default bank
 * drawable.
 */
package com.netease.epay.sdk.base_pay.model;

import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base_pay.R;

import java.util.ArrayList;

/** A bank offered for binding the first card, as a way to pay. */
public class FirstBindCardInfo implements IPayChooser {
    /**
     * Server-supplied fields; bankStyleId and supportGateSign are not read in this class.
     */
    public String bankId;
    public String bankName;
    public String bankStyleId;
    public String msg;
    public String useable;
    public String couponInfo;
    public String iconUrl;
    public boolean supportGateSign;
    public boolean passwordFreePaymentLimit;
    public ArrayList<BaseVerifyPolicy> baseVerifyPolicy;

    /**
     * Only the exact value "USEABLE" enables the bank. Null or anything else disables it.
     */
    public boolean isEnable() {
        return "USEABLE".equals(useable);
    }

    @Override
    public String getTitle() {
        return bankName;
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
    public int getIconDefaultRes() {
        // The fallback picture while iconUrl loads, or when it is empty.
        return R.drawable.epaysdk_icon_bankdefault;
    }

    @Override
    public boolean isUsable() {
        // Delegates, so isUsable and isEnable always agree.
        return isEnable();
    }

    @Override
    public String getCouponInfo() {
        return couponInfo;
    }

    @Override
    public boolean needPaySignature() {
        // Always false: binding a first card never asks for a pay signature here.
        return false;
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
