package com.netease.cbg.product.ldxy;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.viewholder.EquipViewHolder;

/**
 * The ldxy equip list row: the common equip row (equip_list_item) with its name, price and icon.
 */
public class LdxyEquipViewHolder extends EquipViewHolder {

    public LdxyEquipViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_list_item, parent, false));
    }
}
