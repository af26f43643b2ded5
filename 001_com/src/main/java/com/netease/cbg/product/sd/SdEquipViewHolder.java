package com.netease.cbg.product.sd;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.viewholder.EquipViewHolder;

/**
 * The sd equip list row: the common equip row (equip_list_item) with its name, price and icon.
 */
public class SdEquipViewHolder extends EquipViewHolder {

    public SdEquipViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_list_item, parent, false));
    }
}
