/*
 * Entry for paying with a card that is not yet bound, which also answers the face-promotion query.
 * Its fields carry no @JsonKey mapping, and the interface methods read them directly: usability
 * from useable, face promotion from needFacePromotion, and the password-free answer from
 * passwordFreePaymentLimit.
 */
package com.netease.epay.sdk.base_pay.model;

import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.INeedFacePromotion;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.R;

import java.util.ArrayList;

public class NewBindCardInfo implements IPayChooser, INeedFacePromotion {

    public String useable;
    public String msg;
    public String couponInfo;
    public String orderAmount;
    public String balanceDeductDesc;
    public String balanceDeductAmount;
    public boolean passwordFreePaymentLimit;
    public boolean needFacePromotion;
    public String displayPayOrderAmount;

    @Override
    public String getTitle() {
        return LogicUtil.getStringByRes(R.string.epaysdk_pay_with_new_card);
    }

    /**
     * Delegates to isEnable, so both names give the same answer from the useable string.
     */
    @Override
    public boolean isUsable() {
        return isEnable();
    }

    @Override
    public String getDesp() {
        return msg;
    }

    public boolean isEnable() {
        return "USEABLE".equals(useable);
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_card_pay;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicy) {
        return;
    }

    @Override
    public ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy() {
        return null;
    }

    @Override
    public String getCouponInfo() {
        return couponInfo;
    }

    /**
     * Returns the same value as getCouponInfo; both expose couponInfo.
     */
    public String getOrderCouponDesc() {
        return couponInfo;
    }

    @Override
    public boolean needFacePromotion() {
        return needFacePromotion;
    }

    @Override
    public boolean needPaySignature() {
        return false;
    }

    /**
     * The other channel entries return a fixed false here, but this one reflects the
     * passwordFreePaymentLimit field.
     */
    @Override
    public boolean passwordFreePaymentLimitCoupon() {
        return passwordFreePaymentLimit;
    }
}
