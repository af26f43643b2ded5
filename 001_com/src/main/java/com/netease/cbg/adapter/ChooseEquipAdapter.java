/*
 * Builds and fills list rows for equipment sale items on top of BaseChooseAdapter. Each override
 * first offers its arguments to ThunderUtil through the static thunder, and runs its own body only
 * when that is declined. createViewHolder inflates the shared role-choice row layout into a
 * ChooseEquipViewHolder. setUpdateView runs the base update before binding the item at that
 * position.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.SaleInfoWrapper;
import com.netease.cbg.viewholder.ChooseEquipViewHolder;

public class ChooseEquipAdapter<T extends SaleInfoWrapper.EquipSaleInfoWrapper> extends BaseChooseAdapter<T, ChooseEquipViewHolder> {
    /**
     * This field is shared by every instance; while it is null, each method goes straight to its
     * own body.
     */
    public static Thunder thunder;
    public ChooseEquipAdapter(Context context) {
        super(context);
    }

    @Override
    protected ChooseEquipViewHolder createViewHolder(int pos, ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, ViewGroup.class};
            // Id 1200 tags this method for ThunderUtil; when canDrop accepts the call, drop's
            // return value is cast and used as the holder instead.
            if (ThunderUtil.canDrop(new Object[]{pos, viewGroup}, argTypes, this, thunder, false, 1200)) {
                return (ChooseEquipViewHolder) ThunderUtil.drop(new Object[]{pos, viewGroup}, argTypes, this, thunder, false, 1200);
            }
        }
        // Passing false for attachToRoot leaves attaching the row to the list itself.
        View view = mInflater.inflate(R.layout.layout_item_choose_role, viewGroup, false);
        return new ChooseEquipViewHolder(view);
    }

    @Override
    protected void setUpdateView(ChooseEquipViewHolder holder, int pos) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ChooseEquipViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, pos}, argTypes, this, thunder, false, 1201)) {
                ThunderUtil.dropVoid(new Object[]{holder, pos}, argTypes, this, thunder, false, 1201);
                return;
            }
        }
        // The base update must run before the holder receives the item at pos.
        super.setUpdateView(holder, pos);
        T item = getItem(pos);
        holder.setData(item);
    }
}
