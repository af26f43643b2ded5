package com.netease.cbg.viewholder;

import android.view.View;

import com.netease.cbg.models.Equip;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * One item row of the home list: the equip item of the content type with a divider line below it.
 */
public class ContentViewHolder extends AbsViewHolder {
    private final BaseEquipViewHolder equipHolder;
    private final View divider;

    public ContentViewHolder(View view, BaseEquipViewHolder equipHolder, View divider) {
        super(view);
        this.equipHolder = equipHolder;
        this.divider = divider;
    }

    public void bind(Equip equip, boolean canBargain) {
        equipHolder.bind(equip, canBargain);
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }
}
