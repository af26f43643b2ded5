package com.netease.cbg.product.id5;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.viewholder.EquipViewHolder;

/**
 * The id5 equip list row: the common equip row (equip_list_item) with its name, price and icon.
 */
public class Id5EquipViewHolder extends EquipViewHolder {

    public Id5EquipViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_list_item, parent, false));
    }
}
