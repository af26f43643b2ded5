/*
 * Choice list for equipment sale items, built on BaseChooseAdapter. Each row is inflated from the
 * choose-row layout and given the common selection, divider and hint state. It is then filled with
 * the item's sale info, using the product key from the ProductFactory passed to the constructor.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.SaleInfoWrapper;
import com.netease.cbg.viewholder.ChooseEquipViewHolder;

public class EquipChooseAdapter<T extends SaleInfoWrapper.EquipSaleInfoWrapper>
        extends BaseChooseAdapter<T,ChooseEquipViewHolder> {
    // Hot-patch hook; when set, a call may be handed over to the patch
    public static Thunder thunder;

    /**
     * The product key is requested from this object on each row bind, not once at construction.
     */
    private ProductFactory selector;

    public EquipChooseAdapter(Context context, ProductFactory selector) {
        super(context);
        this.selector=selector;
    }

    @Override
    protected ChooseEquipViewHolder createViewHolder(int viewType, ViewGroup parent) {
        if (thunder != null) {
            Class[] types = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewType, parent}, types, this, thunder, false, 14880)) {
                return (ChooseEquipViewHolder) ThunderUtil.drop(new Object[]{viewType, parent}, types, this, thunder,
                        false, 14880);
            }
        }
        ThunderUtil.canTrace(14880);
        // attachToRoot is false, so the list attaches the row itself while the parent's layout
        // params still apply.
        View v = inflater.inflate(R.layout.layout_item_choose_role,
                parent,false);

        return new ChooseEquipViewHolder(v);
    }

    @Override
    protected void setUpdateView(ChooseEquipViewHolder holder, int position) {
        if (thunder != null) {
            Class[] types = {ChooseEquipViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 14881)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 14881);
                return;
            }
        }
        ThunderUtil.canTrace(14881);
        // The common state is bound first, so bindSaleInfo runs on a row whose tag, click listener
        // and selection mark already match this position.
        super.updateItemView(holder,position);
        holder.bindSaleInfo(getItem(position),selector.getProductKey());
    }
}
