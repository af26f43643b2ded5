package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.net.JsonResponseHandler;

import org.json.JSONObject;

/** The pay answer of an unpaid order: the pay page opens on its address (request 12 for a cross-server order, else 11). */
public class GoPayCallback extends JsonResponseHandler {
    private final OrderInfoActivity page;

    public GoPayCallback(Activity activity, OrderInfoActivity page) {
        super(activity);
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Intent intent = new Intent(page, EpayActivity.class);
        intent.putExtra("epay_url", response.optString("epay_url"));
        page.startActivityForResult(intent, page.isCrossServer ? 12 : 11);
    }
}
