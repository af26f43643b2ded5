/*
 * Describes the account balance as a pay method. Its usable state, coupon text, verify policies
 * and signature need come straight from the server's fields. The title puts the available amount
 * into a fixed display pattern.
 */
package com.netease.epay.sdk.base_pay.model;

import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.INeedFacePromotion;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base_pay.R;

import java.util.ArrayList;

/** The account balance as a way to pay, alone or combined with a card. */
public class BalanceInfo implements IPayChooser, INeedFacePromotion {
    public String msg;
    public String amount;
    public String useable;
    public String couponInfo;
    public boolean display;
    public boolean passwordFreePaymentLimit;
    /** 混合支付-使用了余额 */
    public boolean balanceCombinePay;
    /**
     * needPaySignature reports only this flag; combineNeedPaySign is not read in this class.
     */
    public boolean needPaySign;
    public boolean combineNeedPaySign;
    public boolean needFacePromotion;
    public ArrayList<BaseVerifyPolicy> baseVerifyPolicy;

    @Override
    public String getTitle() {
        // A null amount gives an empty slot, not the text "null". Amount "12.50" is inserted right
        // after the ¥ sign.
        return String.format("余额(可用¥%s)", amount == null ? "" : amount);
    }

    @Override
    public String getDesp() {
        return msg;
    }

    @Override
    public String getLabel() {
        // The balance has no label and no icon url; its picture is the drawable from
        // getIconDefaultRes.
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_wallet_balance_info;
    }

    @Override
    public boolean isUsable() {
        // Only the exact value "USEABLE" counts. Null or any other value means unusable.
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

    @Override
    public boolean needFacePromotion() {
        return needFacePromotion;
    }
}
