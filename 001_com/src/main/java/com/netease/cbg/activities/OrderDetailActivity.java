package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.netease.cbg.models.Order;

/**
 * The order detail page of the other products: the order page, opened with the Order
 * (extra_order_info) whose product and epay order id it shows.
 */
public class OrderDetailActivity extends com.netease.xyqcbg.activities.OrderDetailActivity {

    /** Appends one "title time" line of an order's timeline, on a new line after any before it. */
    public static void appendTimeDesc(SpannableStringBuilder sb, CharSequence title, CharSequence desc) {
        if (sb.length() > 0) {
            sb.append("\n");
        }
        sb.append(title).append(desc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Order order = intent.getParcelableExtra("extra_order_info");
        if (order != null) {
            if (!TextUtils.isEmpty(order.product)) {
                intent.putExtra("product", order.product);
            }
            intent.putExtra("key_orderid_to_epay", order.orderid_to_epay);
        }
        super.onCreate(savedInstanceState);
    }
}
