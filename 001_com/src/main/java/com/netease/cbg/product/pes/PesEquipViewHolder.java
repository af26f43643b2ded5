package com.netease.cbg.product.pes;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.viewholder.EquipViewHolder;

/**
 * The pes equip list row: the common equip row (equip_list_item) with its name, price and icon.
 */
public class PesEquipViewHolder extends EquipViewHolder {

    public PesEquipViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_list_item, parent, false));
    }
}
