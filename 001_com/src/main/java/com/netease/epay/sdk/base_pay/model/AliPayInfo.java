/*
 * Alipay channel entry built from response JSON. The title comes from a string resource with a
 * literal fallback, usability comes from the useable flag, and the description comes straight from
 * msg. It carries no coupon, label, icon URL or verify policies. The order-creation and
 * state-query URLs are only stored here.
 */
package com.netease.epay.sdk.base_pay.model;

import android.text.TextUtils;

import json.JsonKey;

import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.R;

import java.util.ArrayList;

/**
 * 支付宝支付通道
 */
public class AliPayInfo implements IPayChooser {

    @JsonKey("useable")
    public String useable;

    @JsonKey("fold")
    public boolean fold;

    @JsonKey("unionxOrderUrl")
    public String unionxOrderUrl;

    @JsonKey("unionxQueryOrderStateUrl")
    public String unionxQueryOrderStateUrl;

    @JsonKey("msg")
    public String msg;

    @Override
    public String getTitle() {
        //获取不到string资源时，用兜底文案：
        String nameByRes = LogicUtil.getStringByRes(R.string.epaysdk_pay_alipay);
        // TextUtils.isEmpty covers both a null and an empty lookup result, so either one falls
        // back to the literal title.
        return TextUtils.isEmpty(nameByRes) ? "支付宝" : nameByRes;
    }

    @Override
    public boolean isUsable() {
        // Null, or any value other than exactly "USEABLE", makes the channel unusable.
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
        return R.drawable.epaysdk_icon_alipay;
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
