package com.netease.cbg.product.hp;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.viewholder.EquipViewHolder;

/**
 * The hp equip list row: the common equip row (equip_list_item) with its name, price and icon.
 */
public class HpEquipViewHolder extends EquipViewHolder {

    public HpEquipViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_list_item, parent, false));
    }
}
