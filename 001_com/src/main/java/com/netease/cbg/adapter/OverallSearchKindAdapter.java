/*
 * Shows each search kind as a row with its name and an icon whose URL the current product's config
 * builds from the kind id. getView reuses a recycled row's holder, stored in the view's tag under
 * the layout id, and inflates a new row only when none is given.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.OverAllSearchKind;
import com.netease.cbg.viewholder.OverallSearchKindHolder;
import com.netease.cbgbase.adapter.AbsListAdapter;
import com.netease.cbgbase.net.ImageHelper;

public class OverallSearchKindAdapter extends AbsListAdapter<OverAllSearchKind> {

    /**
     * Read once when the adapter is created, so icon URLs come from the product that was current
     * then.
     */
    private ProductFactory productFactory = ProductFactory.getCurrent();

    public OverallSearchKindAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, view, parent}, cs, this, thunder, false, 1275)) {
                return (View) ThunderUtil.drop(new Object[]{position, view, parent}, cs, this, thunder, false, 1275);
            }
        }

        OverallSearchKindHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_overall_search, parent, false);
            holder = new OverallSearchKindHolder(view);
            view.setTag(R.layout.list_item_overall_search, holder);
        } else {
            // A recycled view is expected to be one this adapter inflated, so the keyed tag holds
            // an OverallSearchKindHolder.
            holder = (OverallSearchKindHolder) view.getTag(R.layout.list_item_overall_search);
        }
        OverAllSearchKind searchKind = getItem(position);
        holder.name.setText(searchKind.name);
        // The icon is requested on every bind, including for recycled rows, so each row is given
        // the URL for the kind it now shows.
        ImageHelper.getInstance().displayCircle(holder.icon, productFactory.Config.getKindIconUrl(searchKind.kindId));
        return view;
    }

    public static Thunder thunder;
}
