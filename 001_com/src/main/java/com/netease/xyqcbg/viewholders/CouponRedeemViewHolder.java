package com.netease.xyqcbg.viewholders;

import android.content.Context;

import com.netease.cbg.R;
import com.netease.xyqcbg.model.Coupon;

/** A row of the topic coupon list: the coupon and, in contentViewHolder, its redeem button. */
public class CouponRedeemViewHolder extends CouponViewHolder {
    public CouponRedeemSimpleViewHolder contentViewHolder;

    public CouponRedeemViewHolder(Context context) {
        super(context, R.layout.xyq_item_coupon_redeem);
        contentViewHolder = new CouponRedeemSimpleViewHolder(mView);
    }

    @Override
    public void bindCoupon(Coupon coupon) {
        super.bindCoupon(coupon);
        contentViewHolder.bind(coupon);
    }
}
