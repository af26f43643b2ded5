/*
 * Supplies text rows for a wheel picker, drawing each entry of the inherited items as a
 * MinEllipsizeWheelItem.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.MinEllipsizeWheelItem;

import wheel.BaseWheelAdapter;

public class WheelItemAdapter extends BaseWheelAdapter {
    public static Thunder thunder;

    public WheelItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    private Context context;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] cs = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(i), view, viewGroup}, cs, this, thunder, false, 14870)) {
                return (View) ThunderUtil.drop(new Object[]{new Integer(i), view, viewGroup}, cs, this, thunder, false, 14870);
            }
        }
        ThunderUtil.canTrace(14870);
        if (view == null) {
            view = new MinEllipsizeWheelItem(context);
        }
        ((MinEllipsizeWheelItem) view).setText(this.items.get(i));
        return view;
    }
}
