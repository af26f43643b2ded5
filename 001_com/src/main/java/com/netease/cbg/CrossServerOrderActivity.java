/*
 * Shows the user's cross-server trade orders. onCreate builds a CrossServerOrderListView that
 * requests act=cross_server_orders from userinfo.py, gives it an intent for OrderInfoActivity,
 * loads it and makes it the content view. The public static needRefresh flag can be set from
 * elsewhere, and onResume then reloads the list once and clears the flag.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.base.BaseActivity;
import com.netease.cbg.widget.OrderListView;

public class CrossServerOrderActivity extends BaseActivity {
    private OrderListView orderList;

    public static boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared here so a flag set before this page existed does not add a second load on the
        // first onResume.
        needRefresh = false;

        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "cross_server_orders");
        orderList = new CrossServerOrderListView(this, this, requestParams, "userinfo.py");
        orderList.setEmptyResultText("您最近没有跨服交易订单");
        Intent infoIntent = new Intent(this, OrderInfoActivity.class);
        orderList.setIntent(infoIntent);
        orderList.load();

        setContentView(orderList);
        setTitleText("跨服交易订单");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            orderList.load();
        }
    }
}
