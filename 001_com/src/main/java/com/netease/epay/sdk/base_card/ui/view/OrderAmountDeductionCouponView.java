package com.netease.epay.sdk.base_card.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base_card.model.DiscountDisplayData;

/** Below the amount to pay: the order's own amount and the discounts that make the difference. */
public class OrderAmountDeductionCouponView extends LinearLayout {
    private TextView orderAmount;
    private TextView discount;
    private boolean showingOrderAmount;

    public OrderAmountDeductionCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the two text rows on the first call and reuses them afterwards. The data must not be
     * null.
     */
    public void updateByDiscountData(DiscountDisplayData data) {
        if (orderAmount == null) {
            orderAmount = new TextView(getContext());
            addView(orderAmount);
            discount = new TextView(getContext());
            addView(discount);
        }
        showingOrderAmount = data.showOrderAmount;
        orderAmount.setText(data.orderAmount);
        orderAmount.setVisibility(data.showOrderAmount ? VISIBLE : GONE);
        // Joins the two descriptions. If only one is non-empty, that one is used alone; balance
        // "A" and discount "B" give "A B".
        String desc = TextUtils.isEmpty(data.balanceDeductDesc) ? data.discountDesc
                : TextUtils.isEmpty(data.discountDesc) ? data.balanceDeductDesc : data.balanceDeductDesc + " " + data.discountDesc;
        discount.setText(desc);
        // The discount row shows only when it is enabled and the joined text is not empty.
        discount.setVisibility(data.showDiscount && !TextUtils.isEmpty(desc) ? VISIBLE : GONE);
        // Hides the whole view when neither row is visible, so no empty space is left below the
        // amount.
        setVisibility(data.showOrderAmount || discount.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    /**
     * Returns the showOrderAmount flag from the last update, whether or not the view itself is
     * visible.
     */
    public boolean isShowingOrderAmount() {
        return showingOrderAmount;
    }
}
