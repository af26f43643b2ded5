package com.netease.cbg.product.hy;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.viewholder.EquipViewHolder;

/**
 * The hy equip list row: the common equip row (equip_list_item) with its name, price and icon.
 */
public class HyEquipViewHolder extends EquipViewHolder {

    public HyEquipViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_list_item, parent, false));
    }
}
