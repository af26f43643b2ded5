package com.netease.cbg;

import android.app.Activity;

import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.widget.OrderListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** The item page's detail answer: its "equip" becomes the page's detail, which the page shows. */
public class EquipDetailResponseHandler extends JsonResponseHandler {
    private final EquipInfoActivity2 page;

    public EquipDetailResponseHandler(Activity activity, EquipInfoActivity2 page) {
        super(activity);
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Map detail = OrderListView.flat(new JSONArray().put(response.optJSONObject("equip"))).get(0);
        page.detailInfo = detail;
        page.bindDetail(detail);
    }
}
