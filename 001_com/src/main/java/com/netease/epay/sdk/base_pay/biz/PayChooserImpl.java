/*
 * Empty pay chooser: it has no icon URL, title, text, label, coupon or verify policy, is never
 * usable, needs no signature, and shows only the default bank icon. setBaseVerifyPolicy ignores
 * its argument, so the policy stays null.
 */
package com.netease.epay.sdk.base_pay.biz;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base_pay.R;

import java.util.ArrayList;

/**
 * Keep stops code shrinking from removing or renaming the class, so it stays available even where
 * no direct reference survives.
 */
@Keep
public class PayChooserImpl implements IPayChooser {

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_bankdefault;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesp() {
        return null;
    }

    @Override
    public boolean passwordFreePaymentLimitCoupon() {
        return false;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean needPaySignature() {
        return false;
    }

    @Override
    public boolean isUsable() {
        return false;
    }

    @Override
    public ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy() {
        return null;
    }

    @Override
    public void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicyList) {

    }

    @Override
    public String getCouponInfo() {
        return null;
    }

    /**
     * Returns a new instance on every call.
     */
    public static IPayChooser newInstance() {
        return new PayChooserImpl();
    }
}
