package com.netease.cbg.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.EquipViewHolderFactory;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * One equip of the user's own in a sale list: the equip's row, the operations under it and the
 * seller's bottom strip. A selectable list lets the user pick rows; the equip's product may
 * restyle the row.
 */
public class EquipSaleViewHolder extends AbsViewHolder {
    public final EquipViewHolder equipHolder;
    public final View operationLayout;
    public final View bottomSellerView;
    public boolean selectable;
    public int itemIndex;

    public EquipSaleViewHolder(View view) {
        super(view);
        ViewGroup equipContainer = findViewById(R.id.layout_equip);
        equipHolder = EquipViewHolder.create(equipContainer);
        equipContainer.addView(equipHolder.mView);
        operationLayout = findViewById(R.id.layout_operation);
        bottomSellerView = findViewById(R.id.layout_seller_bottom);
    }

    public static EquipSaleViewHolder create(ViewGroup parent) {
        return new EquipSaleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equip_sale_view_holder, parent, false));
    }

    public void bind(Equip equip, int index) {
        itemIndex = index;
        equipHolder.bind(equip, false);
        EquipViewHolderFactory.notifySale(equip.product, this);
    }
}
