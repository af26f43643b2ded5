/*
 * Hands the server's cross-server order to the order page once the request succeeds.
 */
package com.netease.cbg;

import android.app.Activity;

import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.widget.OrderListView;

import org.json.JSONArray;
import org.json.JSONObject;

/** The cross-server order's answer: its "order", which the order page shows. */
public class CrossOrderInfoCallback extends JsonResponseHandler {
    private final OrderInfoActivity page;

    public CrossOrderInfoCallback(Activity activity, OrderInfoActivity page) {
        super(activity);
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The lone order is wrapped in a one-element array so OrderListView.flat can turn it into
        // a map, and get(0) takes that only entry.
        page.bindOrderInfo(OrderListView.flat(new JSONArray().put(response.optJSONObject("order"))).get(0));
    }
}
