package com.netease.cbg.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.common.EquipViewHolderFactory;

/**
 * Builds the home list's item rows.
 */
public class ViewHolderFactory {

    /** The product's equip item view (the content type names the product) above a 1px divider. */
    public static ContentViewHolder create(ViewGroup parent, String contentType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        BaseEquipViewHolder equipHolder = EquipViewHolderFactory.createViewHolder(contentType, row);
        row.addView(equipHolder.mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        android.view.View divider = new android.view.View(parent.getContext());
        divider.setBackgroundResource(R.color.divider);
        row.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return new ContentViewHolder(row, equipHolder, divider);
    }
}
