/*
 * UnionPay channel entry read from JSON. The title comes from a string resource with a literal
 * fallback, usability from the useable string, and the description from msg. It offers no coupon,
 * label, icon URL or verify policies, and the advertising and fold values are only stored here.
 */
package com.netease.epay.sdk.base_pay.model;

import android.text.TextUtils;

import json.JsonKey;

import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.R;

import java.util.ArrayList;

public class UnionPayInfo implements IPayChooser {
    @JsonKey("msg")
    public String msg;

    @JsonKey("useable")
    public String useable;

    @JsonKey("fold")
    public boolean fold;

    @JsonKey("advertising")
    public String advertising;

    @Override
    public String getTitle() {
        String nameByRes = LogicUtil.getStringByRes(R.string.epaysdk_pay_union_title);
        // Falls back to the literal when the resource lookup gives null or an empty string.
        return TextUtils.isEmpty(nameByRes) ? "银联" : nameByRes;
    }

    @Override
    public boolean isUsable() {
        // Only the exact value "USEABLE" counts; null or other casing means unusable.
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
        return R.drawable.epaysdk_icon_union;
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
