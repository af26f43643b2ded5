package com.netease.cbg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * One message of the message list (msg_list_item): subject, sender, time, its icon, the unread
 * dot and the mark of a message chosen for a batch action. The older list reads the text views
 * under their id names (subject, send_time, from_user) and the older field names.
 */
public class MessageViewHolder extends AbsViewHolder {
    public TextView subjectView;
    public TextView sendTimeView;
    public TextView fromView;
    public TextView subject;
    public TextView send_time;
    public TextView from_user;
    public View unreadView;
    public View selectView;
    public View mIvNew;
    public View imgToggleSelected;
    public IconHolder iconHolder;

    public MessageViewHolder(View view) {
        super(view);
        subject = subjectView = findViewById(R.id.subject);
        send_time = sendTimeView = findViewById(R.id.send_time);
        from_user = fromView = findViewById(R.id.from_user);
        mIvNew = unreadView = findViewById(R.id.iv_unread);
        imgToggleSelected = selectView = findViewById(R.id.iv_select);
        iconHolder = new IconHolder(findViewById(R.id.iv_icon));
    }

    /**
     * The message's picture, which the product's filter builder fills.
     */
    public static class IconHolder {
        public final ImageView imageView;

        public IconHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
