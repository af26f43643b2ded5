/*
 * Binds each MessageGroup to a message_catogory_item row describing a message category: icon,
 * label, unread badge, latest message subject and time, and a marker for muted reminders.
 * RvBaseAdapter drives the rows and calls convert for each item. convert first offers the call to
 * the static thunder hook through ThunderUtil and fills the row only when the hook declines. The
 * adapter starts with an empty list.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.MessageGroup;
import com.netease.cbgbase.adapter.RvBaseAdapter;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.net.ImageLoader;

import java.util.ArrayList;

public class MsgCategoryAdapter extends RvBaseAdapter<MessageGroup> {

    // Hook that, when set, may take over calls to the methods below
    public static Thunder thunder;

    @Override
    protected void convert(RvViewHolder holder, MessageGroup item, int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RvViewHolder.class, MessageGroup.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, item, new Integer(position)}, argTypes, this, thunder, false, 14836)) {
                ThunderUtil.dropVoid(new Object[]{holder, item, new Integer(position)}, argTypes, this, thunder, false, 14836);
                return;
            }
        }
        ThunderUtil.canTrace(14836);
        ImageLoader.getInstance().displayWebp((ImageView) holder.findView(R.id.imageview_icon), item.icon);

        holder.setText2(R.id.txt_title, item.label);

        TextView txt_msg_num = (TextView) holder.findView(R.id.txt_msg_num);
        // The badge is hidden for zero or negative counts, and counts above 99 are capped: 7 shows
        // as 7 and 150 as 99+.
        int unread_count = item.unread_count;
        if (unread_count > 0) {
            txt_msg_num.setText(String.format("%s", unread_count > 99 ? "99+" : String.valueOf(unread_count)));
            txt_msg_num.setVisibility(View.VISIBLE);
        } else {
            txt_msg_num.setVisibility(View.GONE);
        }

        TextView txt_message = (TextView) holder.findView(R.id.txt_message);
        TextView txt_time_status = (TextView) holder.findView(R.id.txt_time_status);
        // With no last message both texts are cleared, because a reused row would otherwise keep
        // the previous category's subject and time.
        if (item.last_msg == null) {
            txt_message.setText(null);
            txt_time_status.setText(null);
        } else {
            txt_message.setText(item.last_msg.get("subject"));
            txt_time_status.setText(item.last_msg.get("time_desc"));
        }

        ImageView iv_bottom_icon = (ImageView) holder.findView(R.id.iv_bottom_icon);
        // Settings 2 and 3 both show the not-receive-reminders icon; any other value hides it, so
        // a recycled row does not keep it.
        if (item.idle_msg_push_setting == 2 || item.idle_msg_push_setting == 3) {
            iv_bottom_icon.setVisibility(View.VISIBLE);
            iv_bottom_icon.setImageResource(R.drawable.icon_not_receive_reminders);
        } else {
            iv_bottom_icon.setVisibility(View.GONE);
        }

    }

    /**
     * Fixes the row layout and starts from an empty ArrayList owned by the base adapter.
     */
    public MsgCategoryAdapter(Context context) {
        super(context, R.layout.message_catogory_item, new ArrayList<MessageGroup>());
    }
}
