package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.widget.OrderListView;

import java.util.HashMap;

/** The cross-server orders: a tapped order opens the order page by its cross-server order id. */
public class CrossServerOrderListView extends OrderListView {

    public CrossServerOrderListView(Activity context, Activity page, RequestParams params, String path) {
        super(page, params, path);
    }

    @Override
    protected void putExtras(Intent open, HashMap<String, String> order) {
        open.putExtra("is_cross_server_order", true);
        open.putExtra("cross_server_order_id", Integer.parseInt(order.get("orderid")));
    }
}
