/*
 * convert writes each type's name into tv_type_name and marks the cell's root view selected when
 * its position equals selectIndex. setSelectIndex stores the new index and redraws every cell,
 * which clears the old mark.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.RvBaseAdapter;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.xyqcbg.model.MultiItemType;

import java.util.List;

/**
 * The grid of type choices: one cell with the type's name per item, the chosen one marked.
 */
public class MultiItemTypeAdapter extends RvBaseAdapter<MultiItemType> {
    /**
     * -1 matches no position, so no cell is marked until setSelectIndex is called.
     */
    private int selectIndex = -1;

    public MultiItemTypeAdapter(Context context, List<MultiItemType> types) {
        super(context, R.layout.xyq_item_multi_type, types);
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(RvViewHolder viewHolder, MultiItemType item, int position) {
        viewHolder.setText2(R.id.tv_type_name, item.name);
        viewHolder.getRootView().setSelected(position == selectIndex);
    }
}
