/*
 * getView reuses a cell or inflates item_subscribe_type_select, then loads the item's icon as WebP
 * through ImageLoader and writes its name. Whether the locked or the normal icon is shown depends
 * only on the item's locked flag.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.net.ImageLoader;

import subscribe.SubscribeConditions;

/**
 * The grid of subscription types to create one from: a cell each, its icon (the lock icon when
 * the type is locked) and name.
 */
public class SubscribeTypeSelectAdapter extends ListBaseAdapter<SubscribeConditions.SubscribeItem> {
    public SubscribeTypeSelectAdapter(Context context, ProductContext productContext) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_subscribe_type_select, parent, false);
        }
        SubscribeConditions.SubscribeItem item = getItem(position);
        ImageView icon = convertView.findViewById(R.id.iv_icon);
        TextView name = convertView.findViewById(R.id.tv_name);
        // A locked item shows lockIcon and an unlocked one shows icon. The image is set on every
        // bind, so a recycled cell never keeps the picture of the item it showed before.
        ImageLoader.getInstance().displayWebp(icon, item.locked ? item.lockIcon : item.icon);
        name.setText(item.name);
        return convertView;
    }
}
