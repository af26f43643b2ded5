package com.netease.epay.sdk.base.model;

import java.util.ArrayList;

/** A way to pay that the cashier lists: what it shows, whether it can be chosen, how it is verified. */
public interface IPayChooser {
    String getTitle();

    String getDesp();

    String getLabel();

    String getIconUrl();

    int getIconDefaultRes();

    boolean isUsable();

    String getCouponInfo();

    boolean needPaySignature();

    boolean passwordFreePaymentLimitCoupon();

    ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy();

    void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicy);
}
