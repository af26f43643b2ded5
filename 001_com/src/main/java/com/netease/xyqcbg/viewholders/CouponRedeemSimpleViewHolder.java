/*
 * Fills the coupon's text and turns its redeem_status into the button label, enabled state and
 * stamp visibility. The public view fields expose the button and the stamp to the list that hosts
 * this card.
 */
package com.netease.xyqcbg.viewholders;

import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.xyqcbg.model.Coupon;

/**
 * A topic coupon card with its redeem button: redeem_status 0 can be taken, 1 is sold out, 2 is
 * taken (the stamp shows).
 */
public class CouponRedeemSimpleViewHolder extends AbsViewHolder {
    public View containerView;
    public View redeemView;
    public View animView;
    public Coupon coupon;
    private TextView tvPrice;
    private TextView tvTitle;
    private TextView tvRedeem;

    public CouponRedeemSimpleViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initViewHolder() {
        tvRedeem = findViewById(R.id.btn_redeem);
        // Both public aliases point at the same button, so a listener set through one replaces a
        // listener set through the other.
        containerView = tvRedeem;
        redeemView = tvRedeem;
        animView = findViewById(R.id.iv_redeem_stamp);
        tvPrice = findViewById(R.id.tv_price);
        tvTitle = findViewById(R.id.tv_title);
    }

    public void bind(Coupon coupon) {
        this.coupon = coupon;
        if (coupon.display_blocks != null) {
            tvPrice.setText(coupon.display_blocks.price);
            tvTitle.setText(coupon.display_blocks.title);
        } else {
            // Without display blocks, the price keeps whatever text the view already had, which
            // matters for a reused row.
            tvTitle.setText(coupon.coupon_title);
        }
        tvRedeem.setText(coupon.redeem_status == 2 ? "已领取" : coupon.redeem_status == 1 ? "已抢光" : "领取");
        // Only status 0 enables the button. Status 2 also shows the stamp below.
        tvRedeem.setEnabled(coupon.redeem_status == 0);
        animView.setVisibility(coupon.redeem_status == 2 ? View.VISIBLE : View.GONE);
    }
}
