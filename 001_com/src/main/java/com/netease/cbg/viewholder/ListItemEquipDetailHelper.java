package com.netease.cbg.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The description of an equip as a list: one row for each of the product's labels, with the
 * value that the equip's equip_desc gives under that label. Labels it has no value for are left out.
 */
public class ListItemEquipDetailHelper extends BaseEquipDetailHelper {
    private final LinearLayout listLayout;
    private List<String> descList = new ArrayList<>();

    public ListItemEquipDetailHelper(View view, String productKey) {
        super(view, productKey);
        if (view instanceof LinearLayout) {
            listLayout = (LinearLayout) view;
        } else {
            listLayout = new LinearLayout(mContext);
            ((ViewGroup) view).addView(listLayout);
        }
        listLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public void setDescList(List<String> labels) {
        descList = labels != null ? labels : new ArrayList<>();
    }

    @Override
    public void bindData(JSONObject equipDetail) {
        super.bindData(equipDetail);
        listLayout.removeAllViews();
        JSONObject desc;
        try {
            desc = new JSONObject(equipDetail.optString("equip_desc"));
        } catch (JSONException e) {
            desc = new JSONObject();
        }
        for (String label : descList) {
            String value = desc.optString(label);
            if (value.isEmpty()) {
                continue;
            }
            TextView row = new TextView(mContext);
            row.setText(label + "：" + value);
            listLayout.addView(row);
        }
        if (pageShowCostTracker != null) {
            pageShowCostTracker.markRenderedNow();
        }
    }
}
