/*
 * WeChat Pay channel entry parsed from JSON, with a resource title and a literal fallback.
 * Usability rests on the useable string and also decides what getDesp shows: the msg reason when
 * unusable, realFeeNote when usable. Coupon info passes straight through, while the fee, channel
 * and order URL values are only stored.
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
 * 微信支付通道
 */
public class WechatPayInfo implements IPayChooser {
    /**
     * Named values that the channel field can be compared against; this class never reads them
     * itself.
     */
    public static final String CHANNEL_EPAY = "Epay";
    public static final String CHANNEL_HUIFU = "HuiFu";

    @JsonKey("useable")
    public String useable;

    @JsonKey("fold")
    public boolean fold;

    @JsonKey("channel")
    public String channel;

    @JsonKey("promotionFee")
    public String promotionFee;

    @JsonKey("realFee")
    public String realFee;

    @JsonKey("unionxOrderUrl")
    public String unionxOrderUrl;

    @JsonKey("msg")
    public String msg;

    @JsonKey("realFeeNote")
    public String realFeeNote;

    @JsonKey("couponInfo")
    public String couponInfo;

    @Override
    public String getTitle() {
        //获取不到string资源时，用兜底文案：
        String nameByRes = LogicUtil.getStringByRes(R.string.epaysdk_pay_wechat);
        // A null or empty lookup result falls back to the literal title.
        return TextUtils.isEmpty(nameByRes) ? "微信支付" : nameByRes;
    }

    @Override
    public boolean isUsable() {
        return "USEABLE".equals(useable);
    }

    @Override
    public String getDesp() {
        // An unusable entry shows its msg; a usable one shows realFeeNote instead, even when that
        // is null.
        if (!isUsable()) {
            return msg;
        }
        return realFeeNote;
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
        return R.drawable.epaysdk_icon_wechat;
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
