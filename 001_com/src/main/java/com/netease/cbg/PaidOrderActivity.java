/*
 * Lists the user's paid orders through an OrderListView that queries userinfo.py with act
 * all_orders and statuses "2,6". It shows fixed text when the list is empty and opens
 * OrderInfoActivity for a chosen item. Loading starts before the view becomes the content.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.base.BaseActivity;
import com.netease.cbg.widget.OrderListView;

/**
 * 已付款订单列表
 */
public class PaidOrderActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestParams params = new RequestParams();
        params.put("act", "all_orders");
        params.put("status", "2,6");
        OrderListView orderListView = new OrderListView(this, params, "userinfo.py");
        orderListView.setEmptyResultText("您最近没有已付款订单");
        orderListView.setIntent(new Intent(this, OrderInfoActivity.class));
        orderListView.load();
        setContentView(orderListView);
        setTitleText("已付款订单");
    }
}
