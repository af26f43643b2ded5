/*
 * Builds and fills list rows for role sale items on top of BaseChooseAdapter. Each override first
 * offers its arguments to ThunderUtil through the static thunder and falls back to its own body
 * when that is declined. createViewHolder inflates the role-choice row into a
 * ChooseRoleViewHolder. setUpdateView runs the base update and then binds the item through the
 * holder's nested role info holder.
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

public class ChooseRoleAdapter<T extends SaleInfoWrapper.RoleSaleInfoWrapper> extends BaseChooseAdapter<T, ChooseRoleViewHolder> {
    public static Thunder thunder;
    public ChooseRoleAdapter(Context context) {
        super(context);
    }

    @Override
    protected ChooseRoleViewHolder createViewHolder(int pos, ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, ViewGroup.class};
            // Ids 1202 and 1203 tag this class's two methods; when canDrop accepts, drop's result
            // replaces the normal holder.
            if (ThunderUtil.canDrop(new Object[]{pos, viewGroup}, argTypes, this, thunder, false, 1202)) {
                return (ChooseRoleViewHolder) ThunderUtil.drop(new Object[]{pos, viewGroup}, argTypes, this, thunder, false, 1202);
            }
        }
        View view = mInflater.inflate(R.layout.layout_item_choose_role, viewGroup, false);
        return new ChooseRoleViewHolder(view);
    }

    @Override
    protected void setUpdateView(ChooseRoleViewHolder holder, int pos) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ChooseRoleViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, pos}, argTypes, this, thunder, false, 1203)) {
                ThunderUtil.dropVoid(new Object[]{holder, pos}, argTypes, this, thunder, false, 1203);
                return;
            }
        }
        super.setUpdateView(holder, pos);
        T item = getItem(pos);
        // The item is bound through the nested mRoleInfoViewHolder rather than through the row
        // holder itself.
        holder.mRoleInfoViewHolder.setData(item);
    }
}
