package com.netease.cbg.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.models.SaleInfoWrapper;

/**
 * The summary of one role for sale (icon, name, level, attributes), in the same row as a sale
 * item's; a product may register its own header in ProductViewFactory.
 */
public class RoleInfoViewHolder extends EquipInfoViewHolder {

    public RoleInfoViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates the row into the parent and returns its holder.
     */
    public static RoleInfoViewHolder create(ViewGroup parent) {
        return new RoleInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_role_equip_info, parent));
    }

    public void bind(SaleInfoWrapper<?> saleInfo) {
        bindSaleInfo(saleInfo, null);
        setDescription(saleInfo.desc);
    }

    public void setData(SaleInfoWrapper<?> saleInfo) {
        bind(saleInfo);
    }
}
