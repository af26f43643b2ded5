/*
 * A list adapter whose rows are search conditions, each drawn by that condition's own parser.
 * getViewTypeCount and getItemViewType tell the list how many row types exist and which type each
 * row has, so it recycles rows by type. getView then hands a hidden row its recycled view or a
 * blank View, and lets the parser build or reuse the view for a visible row. Every method can be
 * replaced when the static thunder is set and ThunderUtil.canDrop accepts its id.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.conditionparser.ConditionViewType;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Condition;
import com.netease.cbgbase.adapter.AbsListAdapter;

public class ConditionAdapter extends AbsListAdapter<Condition> {
    public static Thunder thunder;
    public ConditionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, argTypes, this, thunder, false, 1204)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, argTypes, this, thunder, false, 1204);
            }
        }
        Condition model = getItem(position);
        // A hidden row is typed EMPTY in getItemViewType, so any recycled view that arrives here
        // is already an empty row and is returned unchanged. Without one, a blank placeholder
        // still fills the slot.
        if (model.isHide()) {
            if (convertView != null) {
                return convertView;
            } else {
                return createEmptyView();
            }
        } else {
            // The parser receives convertView so it can reuse it; the view-type split keeps views
            // of other types away from it.
            return model.getParser().getConditionView(mContext, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1205)) {
                return (Integer) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1205);
            }
        }
        // The count must cover every ordinal that getItemViewType returns, EMPTY included. For
        // example, an enum of 5 values allows types 0 to 4.
        return ConditionViewType.values().length;
    }

    private View createEmptyView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1206)) {
                return (View) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1206);
            }
        }
        // The View has no content and stands in for a hidden condition.
        return new View(getContext());
    }

    @Override
    public int getItemViewType(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 1207)) {
                return (Integer) ThunderUtil.drop(new Object[]{position}, argTypes, this, thunder, false, 1207);
            }
        }
        // This must match getView: a hidden row is typed EMPTY even when its parser reports
        // another type.
        if (getItem(position).isHide()) {
            return ConditionViewType.EMPTY.ordinal();
        }
        return getItem(position).getParser().getViewType().ordinal();
    }
}
