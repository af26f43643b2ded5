/*
 * Fills a grid with string options and marks as selected each cell whose index is in the list
 * given to setSelections. The setter keeps the caller's list itself, so it must be set before the
 * grid first binds, and later changes to it show on the next rebind.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsListAdapter;

import java.util.List;

public class SelectInputAdapter extends AbsListAdapter<String> {
    public static Thunder thunder;

    private List<Integer> selections;

    public SelectInputAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, cs, this, thunder, false, 1286)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, cs, this, thunder, false,
                        1286);
            }
        }
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_select_input, parent, false);
        }

        TextView btn_type = (TextView) view.findViewById(R.id.btn_type);
        btn_type.setText(getItem(position));
        // Selection goes by row index: with selections [0, 2], cells 0 and 2 are selected and cell
        // 1 is not. Both branches are needed because a recycled cell may still carry the state of
        // its last position.
        if (selections.contains(position)) {
            btn_type.setSelected(true);
        } else {
            btn_type.setSelected(false);
        }
        return view;
    }

    /**
     * Must be called before the first getView, which reads selections directly.
     */
    public void setSelections(List<Integer> selections) {
        this.selections = selections;
    }
}
