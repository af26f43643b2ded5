package com.netease.xyqcbg.adapter;

import android.content.Context;

import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;

import app.callback.CouponSelectCallback;

/** A coupon list's adapter: its rows tell the page's select callback which coupon was picked. */
public abstract class BaseCouponAdapter<T, E extends AbsViewHolder> extends ViewHolderAdapter<T, E> {
    protected CouponSelectCallback<T> couponSelectCallback;

    public BaseCouponAdapter(Context context) {
        super(context);
    }

    public void setSelectCallback(CouponSelectCallback<T> callback) {
        this.couponSelectCallback = callback;
    }
}
