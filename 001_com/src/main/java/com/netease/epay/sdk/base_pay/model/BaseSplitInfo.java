/*
 * Abstract base for split payment channel entries. It fixes the shared JSON fields and defaults,
 * and leaves getTitle from IPayChooser to subclasses. It reads its flag from the "usable" key,
 * which is still compared against "USEABLE".
 */
package com.netease.epay.sdk.base_pay.model;

import json.JsonKey;

import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.IPayChooser;

import java.util.ArrayList;

public abstract class BaseSplitInfo implements IPayChooser {
    @JsonKey("usable")
    public String usable;

    @JsonKey("redirectUrl")
    public String redirectUrl;

    @JsonKey("msg")
    public String msg;

    @JsonKey("couponInfo")
    public String couponInfo;

    @Override
    public boolean isUsable() {
        return "USEABLE".equals(usable);
    }

    /**
     * 获取描述文案
     */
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
        // Zero means no default icon resource is supplied at this level; subclasses may override
        // it.
        return 0;
    }

    @Override
    public void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicy) {

    }

    @Override
    public ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy() {
        return null;
    }

    @Override
    public String getCouponInfo() {
        return couponInfo;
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
