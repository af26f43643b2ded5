/*
 * Views are looked up in initViewHolder. bindCoupon then fills them from display_blocks when
 * present, otherwise only the title. The one-argument form binds the coupon as enabled and not
 * selectable. getClickTarget returns the whole row whatever coupon it is given.
 */
package com.netease.xyqcbg.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.xyqcbg.model.Coupon;

/**
 * One coupon: its amount, title, terms and validity from the coupon's display blocks. A coupon
 * that can't be used is dimmed; the toggle shows only where coupons can be picked.
 */
public class CouponViewHolder extends AbsViewHolder {
    public ImageView selectIcon;
    public TextView notAvailReasonView;
    private TextView tvPrice;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvValidDate;

    public CouponViewHolder(Context context, int layoutId) {
        super(context, layoutId);
    }

    public CouponViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initViewHolder() {
        selectIcon = findViewById(R.id.iv_coupon_select);
        notAvailReasonView = findViewById(R.id.tv_not_avail_reason);
        tvPrice = findViewById(R.id.tv_price);
        tvTitle = findViewById(R.id.tv_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        tvValidDate = findViewById(R.id.tv_valid_date);
    }

    public void bindCoupon(Coupon coupon) {
        bindCoupon(coupon, false, false);
    }

    public void bindCoupon(Coupon coupon, boolean disabled, boolean selectable) {
        Coupon.Display display = coupon.display_blocks;
        if (display != null) {
            tvPrice.setText(display.price);
            // An empty display title falls back to coupon_title, the same as a missing display.
            tvTitle.setText(TextUtils.isEmpty(display.title) ? coupon.coupon_title : display.title);
            tvSubtitle.setText(display.subtitle);
            tvValidDate.setText(display.valid_date);
        } else {
            // With no display_blocks, the price, subtitle and validity keep their earlier text.
            tvTitle.setText(coupon.coupon_title);
        }
        // The reason is set whether or not the row is drawn disabled.
        notAvailReasonView.setText(coupon.not_avail_reason);
        // Half alpha dims the whole row, its children included.
        mView.setAlpha(disabled ? 0.5f : 1f);
        // This only hides the toggle. With selectable true, its visibility is left as it was set
        // before.
        if (!selectable) {
            selectIcon.setVisibility(View.GONE);
        }
    }

    public View getClickTarget(Coupon coupon) {
        return mView;
    }
}
