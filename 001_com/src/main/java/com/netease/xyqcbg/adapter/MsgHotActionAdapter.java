/*
 * RvBaseAdapter inflates xyq_item_hot_action for each item and passes it to convert. convert
 * copies the title, content and time_desc into the three text views and has ImageHelper load the
 * icon url.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.RvBaseAdapter;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageHelper;

import java.util.List;

/** The hot activities of the message centre: each one's picture, title, text and time. */
public class MsgHotActionAdapter extends RvBaseAdapter<Advertise> {

    public MsgHotActionAdapter(Context context, List<Advertise> actions) {
        super(context, R.layout.xyq_item_hot_action, actions);
    }

    @Override
    protected void convert(RvViewHolder holder, Advertise item, int position) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_content, item.content);
        holder.setText(R.id.tv_time, item.time_desc);
        // The cast requires iv_icon to be an ImageView in the layout.
        ImageHelper.getInstance().display((ImageView) holder.findView(R.id.iv_icon), item.icon);
    }
}
