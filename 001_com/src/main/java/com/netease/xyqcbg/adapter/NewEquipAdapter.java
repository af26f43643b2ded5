/*
 * Binds Equip items to NewEquipHolder rows inflated from list_item_equip_new. One DisplayOptions
 * object is created with the adapter, handed to each holder as it is created, and returned by
 * getViewOptions, so callers reach the same instance the holders were given. Both overridden
 * methods defer to ThunderUtil when the static thunder field is set and canDrop answers true.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.xyqcbg.viewholders.NewEquipHolder;

public class NewEquipAdapter extends ViewHolderAdapter<Equip, NewEquipHolder> {
    public static Thunder thunder;
    /**
     * Created once per adapter and never reassigned in this class, so every holder receives this
     * same object.
     */
    private BaseEquipViewHolder.DisplayOptions viewOptions = new BaseEquipViewHolder.DisplayOptions();

    public NewEquipAdapter(Context context) {
        super(context);
    }

    @Override
    protected NewEquipHolder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] types = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, parent}, types, this, thunder, false, 24795)) {
                return (NewEquipHolder) ThunderUtil.drop(new Object[]{position, parent}, types, this, thunder, false, 24795);
            }
        }
        ThunderUtil.canTrace(24795);
        NewEquipHolder holder = NewEquipHolder.create(LayoutInflater.from(getContext()).inflate(R.layout.list_item_equip_new, parent, false));
        // Options are attached only at creation; binding in setUpdateView passes just the item.
        holder.setDisplayOptions(viewOptions);
        return holder;
    }

    @Override
    protected void setUpdateView(NewEquipHolder holder, int position) {
        if (thunder != null) {
            Class[] types = {NewEquipHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 24796)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 24796);
                return;
            }
        }
        ThunderUtil.canTrace(24796);
        // Reused holders keep their options and only get a new Equip each time.
        holder.setEquip(getItem(position));
    }

    public BaseEquipViewHolder.DisplayOptions getViewOptions() {
        return viewOptions;
    }
}
