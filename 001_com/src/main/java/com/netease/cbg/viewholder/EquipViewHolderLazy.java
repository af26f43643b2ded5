package com.netease.cbg.viewholder;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.netease.cbg.common.EquipViewHolderFactory;
import com.netease.cbg.models.Equip;

/**
 * An equip row whose real holder is made only when an equip is bound, by the equip's product
 * (EquipViewHolderFactory), inside the given container; a row bound to an equip of another
 * product gets that product's holder.
 */
public class EquipViewHolderLazy extends BaseAbsViewHolder<Equip> {
    public boolean isHomeItem;
    public final BaseEquipViewHolder.DisplayOptions displayOptions = new BaseEquipViewHolder.DisplayOptions();
    private final FrameLayout container;
    private BaseEquipViewHolder holder;
    private String product;

    public EquipViewHolderLazy(FrameLayout container) {
        super(container);
        this.container = container;
    }

    public BaseEquipViewHolder getHolder() {
        return holder;
    }

    public void bind(Equip equip) {
        if (holder == null || !TextUtils.equals(product, equip.product)) {
            container.removeAllViews();
            product = equip.product;
            holder = EquipViewHolderFactory.createViewHolder(equip.product, container);
            holder.setDisplayOptions(displayOptions);
            container.addView(holder.mView);
        }
        holder.bind(equip, false);
    }

    @Override
    public void applyItem(Equip item, boolean preview) {
        bind(item);
    }
}
