/*
 * List adapter for search keyword suggestions, where each row shows the keyword's search word. An
 * add area is shown when it is enabled with setShowAddButton and a listener is set. Clicking it
 * reports the row's view, position and word to OnAddClickListener. setDatas replaces the data and
 * redraws the list at once.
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
import com.netease.cbg.module.search.SearchKeyword;
import com.netease.cbgbase.adapter.ListBaseAdapter;

import java.util.List;

public class SearchWordAdapter extends ListBaseAdapter<SearchKeyword> {
    // Hot-patch hook; when set, a call may be handed over to the patch
    public static Thunder thunder;
    private OnAddClickListener listener;
    /**
     * Both this flag and the listener must be set for the add area to appear. Neither setter
     * redraws, so a change shows on the next getView.
     */
    private boolean showAddButton = false;

    public SearchWordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] types = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, contentView, viewGroup}, types, this, thunder, false, 14812)) {
                return (View) ThunderUtil.drop(new Object[]{position, contentView, viewGroup}, types, this, thunder,
                        false, 14812);
            }
        }
        ThunderUtil.canTrace(14812);
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext)
                    .inflate(R.layout.list_item_search_auto_complete,
                            viewGroup, false);
        }
        ((TextView) contentView.findViewById(R.id.txt_text))
                .setText(getItem(position).getSearchWord());

        View layoutAdd = contentView.findViewById(R.id.layout_add);
        // The area is hidden otherwise, which also resets recycled rows that showed it before.
        if (showAddButton && listener != null) {
            layoutAdd.setVisibility(View.VISIBLE);
            // The lambda captures this call's position. A new listener is set on each bind, so a
            // recycled row reports its current position.
            layoutAdd.setOnClickListener(view -> notifyAddClicked(position, view));
        } else {
            layoutAdd.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * The listener is checked again because it can be replaced or cleared after the row was bound.
     * The word is read from the current data at click time.
     */
    private void notifyAddClicked(int position, View view) {
        if (thunder != null) {
            Class[] types = {int.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{position, view}, types, this, thunder, false, 14813)) {
                ThunderUtil.dropVoid(new Object[]{position, view}, types, this, thunder, false, 14813);
                return;
            }
        }
        ThunderUtil.canTrace(14813);
        if (listener != null) {
            listener.onAddClick(view, position, getItem(position).getSearchWord());
        }
    }

    @Override
    public void setDatas(List<SearchKeyword> datas) {
        if (thunder != null) {
            Class[] types = {List.class};
            if (ThunderUtil.canDrop(new Object[]{datas}, types, this, thunder, false, 14811)) {
                ThunderUtil.dropVoid(new Object[]{datas}, types, this, thunder, false, 14811);
                return;
            }
        }
        ThunderUtil.canTrace(14811);
        // The list redraws right after the data is replaced, so callers do not need to notify it
        // themselves.
        super.setDatas(datas);
        notifyDataSetChanged();
    }

    public interface OnAddClickListener {
        void onAddClick(View view, int position, String text);
    }

    public void setAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }
}
