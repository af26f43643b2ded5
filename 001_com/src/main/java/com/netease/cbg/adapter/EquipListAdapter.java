package com.netease.cbg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;

public class EquipListAdapter extends AbsHolderListAdapter<Equip, BaseEquipViewHolder> {
    public static final int KEY_NOT_PASS_SHOW_FAIR = 0;
    public static final int KEY_PASS_SHOW_FAIR = 1;
    public static Thunder thunder;
    /**
     * Only read when a holder is created. Changing it later affects only holders created
     * afterwards, not rows already built.
     */
    private boolean showSoldOut;
    // 是否需要检测有没有浏览过
    protected boolean checkBrowsed = false;

    public EquipListAdapter(Context context, boolean checkBrowsed) {
        super(context);
        this.checkBrowsed = checkBrowsed;
    }

    public EquipListAdapter(Context context) {
        this(context, false);
    }

    public void setShowSoldOut(boolean showSoldOut) {
        this.showSoldOut = showSoldOut;
    }

    @Override
    protected BaseEquipViewHolder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, parent}, argTypes, this, thunder, false, 1208)) {
                return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{position, parent}, argTypes, this, thunder, false, 1208);
            }
        }
        BaseEquipViewHolder holder = EquipViewHolder.createEquipHolder(parent);
        // Holders are reused across positions, so this setting is fixed for each holder's
        // lifetime.
        holder.setShowSoldOut(showSoldOut);
        return holder;
    }

    @Override
    protected void setUpdateView(BaseEquipViewHolder holder, int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BaseEquipViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, argTypes, this, thunder, false, 1209)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, argTypes, this, thunder, false, 1209);
                return;
            }
        }
        Equip equip = getItem(position);
        // Set on every bind because holders are reused. Each one picks up the adapter's current
        // value.
        holder.setCheckBrowsed(checkBrowsed);
        // The last flag is true only for the final row.
        bindView(holder, equip, position == getCount() - 1);
    }

    /**
     * Override point for subclasses to change how one equip is bound. By default it passes
     * straight through to the holder.
     */
    protected void bindView(BaseEquipViewHolder holder, Equip equip, boolean last) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BaseEquipViewHolder.class, Equip.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{holder, equip, last}, argTypes, this, thunder, false, 1210)) {
                ThunderUtil.dropVoid(new Object[]{holder, equip, last}, argTypes, this, thunder, false, 1210);
                return;
            }
        }
        holder.setData(equip, last);
    }
}
