/*
 * Shows RankTabEntity names in grid cells and marks only the cell whose position equals
 * selectedIndex as selected. getView defers to ThunderUtil when the static thunder field is set
 * and canDrop answers true.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.xyqcbg.model.RankTabEntity;

public class RankTabAdapter extends ListBaseAdapter<RankTabEntity> {
    public static Thunder thunder;
    /**
     * Starts at 0, so the first cell is marked until setSelectedIndex is called.
     */
    private int selectedIndex;

    public RankTabAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] types = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, types, this, thunder, false, 24751)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, types, this, thunder, false, 24751);
            }
        }
        ThunderUtil.canTrace(24751);
        View view = convertView;
        // A recycled cell is reused as is; only its text and selected state are refreshed below.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_collect_rank, parent, false);
        }
        TextView textView = view.findViewById(R.id.tv_collect_rank);

        // Both branches set the state explicitly, so a recycled cell drops the mark it had at its
        // old position.
        if (position == selectedIndex) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }

        textView.setText(getItem(position).name);
        return view;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index; cells change when getView runs again.
        this.selectedIndex = selectedIndex;
    }
}
