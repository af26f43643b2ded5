package com.netease.cbg.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Equip;

/**
 * An equip row of a message or order that shows the equip's status (sold, off sale, ...) in place
 * of its price once the equip is no longer on sale.
 */
public class EquipWithStatusViewHolder extends EquipViewHolder {

    public EquipWithStatusViewHolder(View view) {
        super(view);
        setShowSoldOut(true);
    }

    public static EquipWithStatusViewHolder create(ViewGroup parent, ProductContext productContext) {
        EquipWithStatusViewHolder holder = new EquipWithStatusViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equip_view_holder, parent, false));
        holder.product = productContext.getIdentifier();
        return holder;
    }

    /**
     * isLast: the row is the last of its list, which shows no bottom line under it.
     */
    @Override
    public void bind(Equip equip, boolean isLast) {
        super.bind(equip, false);
        setShowBottom(!isLast);
    }
}
