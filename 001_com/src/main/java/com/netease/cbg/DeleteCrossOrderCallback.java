package com.netease.cbg;

import android.app.Activity;

/** A deleted cross-server order: the order page closes and the cross-server orders load again. */
public class DeleteCrossOrderCallback extends DeleteOrderCallback {

    public DeleteCrossOrderCallback(Activity activity, OrderInfoActivity page) {
        super(activity, page);
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        CrossServerOrderActivity.needRefresh = true;
        super.onSuccess(response);
    }
}
