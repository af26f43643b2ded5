/*
 * Payment-channel entry for overseas bank-card payment, filled from response JSON through the
 * @JsonKey fields and read through the IPayChooser getters. Whether it can be used rests on the
 * useable string alone, and the label is offered only while the entry is usable.
 */
package com.netease.epay.sdk.base_pay.model;

import json.JsonKey;

import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base_pay.R;

import java.util.ArrayList;

/**
 * 海外银联支付通道
 * */
public class AbroadUnionPayInfo implements IPayChooser {
    @JsonKey("useable")
    public String useable;

    @JsonKey("fold")
    public boolean fold;

    @JsonKey("bankId")
    public String bankId;

    @JsonKey("msg")
    public String msg;

    @JsonKey("couponInfo")
    public String couponInfo;

    @Override
    public String getTitle() {
        return "银联在线支付";
    }

    /**
     * The match against "USEABLE" is case-sensitive, so a null or differently cased value reads as
     * unusable.
     */
    @Override
    public boolean isUsable() {
        return "USEABLE".equals(useable);
    }

    @Override
    public String getDesp() {
        return msg;
    }

    /**
     * Only a usable entry gets the fixed note; an unusable one returns null instead.
     */
    @Override
    public String getLabel() {
        if (isUsable()) {
            return "仅支持海外银行卡";
        }
        return null;

    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_union_abroad_pay;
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
