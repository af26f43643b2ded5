/*
 * The categories use the same xyq_item_multi_type cell as the type grid. convert puts each name in
 * tv_type_name and marks the root view selected at selectIndex, and setSelectIndex redraws every
 * cell.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.RvBaseAdapter;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.xyqcbg.model.QueryOtherCategory;

import java.util.List;

/**
 * The categories a search can switch to, one cell each, the current one marked.
 */
public class QueryOtherCategoryAdapter extends RvBaseAdapter<QueryOtherCategory> {
    /**
     * -1 equals no position, so nothing is marked until an index is set; an index past the end
     * marks nothing either.
     */
    private int selectIndex = -1;

    public QueryOtherCategoryAdapter(Context context, List<QueryOtherCategory> categories) {
        super(context, R.layout.xyq_item_multi_type, categories);
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(RvViewHolder viewHolder, QueryOtherCategory item, int position) {
        viewHolder.setText2(R.id.tv_type_name, item.name);
        viewHolder.getRootView().setSelected(position == selectIndex);
    }
}
