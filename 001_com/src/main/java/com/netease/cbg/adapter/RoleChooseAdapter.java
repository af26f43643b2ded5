/*
 * Choice list for role sale items. Each row gets the common selection state from BaseChooseAdapter
 * and then a role view bound to the item. A second index, checkedPosition, set from outside
 * through setSelectedPosition, controls the role view's checked mark. That mark is separate from
 * the tap-driven selectedPosition in the base class.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.SaleInfoWrapper;
import com.netease.cbg.viewholder.ChooseRoleViewHolder;

public class RoleChooseAdapter<T extends SaleInfoWrapper.RoleSaleInfoWrapper>
        extends BaseChooseAdapter<T,ChooseRoleViewHolder>{
    // Hot-patch hook; when set, a call may be handed over to the patch
    public static Thunder thunder;

    /**
     * -1 means no row shows the checked mark. The value changes only through setSelectedPosition,
     * never through taps.
     */
    private int checkedPosition = -1;

    public RoleChooseAdapter(Context context) {
        super(context);
    }

    @Override
    protected ChooseRoleViewHolder createViewHolder(int viewType, ViewGroup parent) {
        if (thunder != null) {
            Class[] types = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewType, parent}, types, this, thunder, false, 14871)) {
                return (ChooseRoleViewHolder) ThunderUtil.drop(new Object[]{viewType, parent}, types, this, thunder,
                        false, 14871);
            }
        }
        ThunderUtil.canTrace(14871);
        View v = inflater.inflate(R.layout.layout_item_choose_role,
                parent,false);

        return new ChooseRoleViewHolder(v);
    }

    @Override
    protected void setUpdateView(ChooseRoleViewHolder holder, int position) {
        if (thunder != null) {
            Class[] types = {ChooseRoleViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 14872)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 14872);
                return;
            }
        }
        ThunderUtil.canTrace(14872);
        super.updateItemView(holder,position);
        SaleInfoWrapper.RoleSaleInfoWrapper item = getItem(position);
        holder.roleView.bindRole(item);
        // The mark is set on every bind, so a recycled row does not keep the mark from its
        // previous position.
        holder.roleView.checkedView.setVisibility(checkedPosition==position?View.VISIBLE:View.GONE);
    }

    /**
     * Only the index is stored; the mark appears when rows are next bound. This writes
     * checkedPosition, not the inherited selectedPosition.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.checkedPosition = selectedPosition;
    }
}
