/*
 * Channel entry for paying through a bound account, parsed from JSON. Its title is the
 * bindAccountContent sent in the response, so it can be null, unlike channels with a fixed or
 * resource title.
 */
package com.netease.epay.sdk.base_pay.model;

import json.JsonKey;

import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base_pay.R;

import java.util.ArrayList;

public class BindAccountInfo implements IPayChooser {

    @JsonKey("useable")
    public String useable;

    @JsonKey("msg")
    public String msg;

    @JsonKey("bindAccountContent")
    public String bindAccountContent;

    @Override
    public String getTitle() {
        return bindAccountContent;
    }

    /**
     * Only the exact value "USEABLE" enables the entry; null or any other value disables it.
     */
    @Override
    public boolean isUsable() {
        return "USEABLE".equals(useable);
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
        return null;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_bind_account_pay;
    }

    /**
     * Ignores the policies passed in, so getBaseVerifyPolicy stays null.
     */
    @Override
    public void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicy) {

    }

    @Override
    public ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy() {
        return null;
    }

    @Override
    public String getCouponInfo() {
        return null;
    }

    @Override
    public boolean needPaySignature() {
        return false;
    }

    @Override
    public boolean passwordFreePaymentLimitCoupon() {
        return false;
    }
}
