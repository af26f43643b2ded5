/*
 * Shows an equip's equip_desc as HTML-formatted text in one TextView. That view is the given view
 * itself when it is a TextView, and otherwise its tv_equip_desc child.
 */
package com.netease.cbg.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;

import org.json.JSONObject;

/**
 * The description of an equip as plain text (the equip_desc of its detail).
 */
public class NormalEquipDetailHelper extends BaseEquipDetailHelper {
    private final TextView descView;

    public NormalEquipDetailHelper(View view, String productKey) {
        super(view, productKey);
        descView = view instanceof TextView ? (TextView) view : findViewById(R.id.tv_equip_desc);
    }

    @Override
    public void bindData(JSONObject equipDetail) {
        super.bindData(equipDetail);
        // A detail without equip_desc gives an empty string here, so the view is cleared.
        descView.setText(Html.fromHtml(equipDetail.optString("equip_desc"), Html.FROM_HTML_MODE_LEGACY));
        if (pageShowCostTracker != null) {
            pageShowCostTracker.markRenderedNow();
        }
    }
}
