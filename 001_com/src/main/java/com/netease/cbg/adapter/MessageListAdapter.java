/*
 * Lists messages with subject, send time, sender and a new-marker, and in edit mode shows a toggle
 * for each row that reflects whether the message is selected. Selections live in mSelections,
 * apart from the data list. toggleSelection flips membership by position, and clearSelectedMessage
 * empties the set. getSelectedCount and hashNewMsg count only selections that still have an equal
 * message in the current data, found by findMatchingMessage, so selected messages no longer in the
 * list are ignored.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Message;
import com.netease.cbg.viewholder.MessageViewHolder;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;
import com.netease.cbgbase.utils.CollectionUtil;

import java.util.HashSet;
import java.util.Set;

public class MessageListAdapter extends AbsHolderListAdapter<Message, MessageViewHolder> {
    /**
     * HashSet membership, and also findMatchingMessage, depend on Message's equals and hashCode.
     * The field is public, so outside code can change it without going through toggleSelection.
     */
    public Set<Message> mSelections = new HashSet<>();
    private boolean editStatus;

    public MessageListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected MessageViewHolder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, parent}, cs, this, thunder, false, 1264)) {
                return (MessageViewHolder) ThunderUtil.drop(new Object[]{position, parent}, cs, this, thunder, false, 1264);
            }
        }
        return new MessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_list_item, parent, false));
    }

    @Override
    protected void setUpdateView(MessageViewHolder holder, int position) {
        if (thunder != null) {
            Class[] cs = {MessageViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, cs, this, thunder, false, 1265)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, cs, this, thunder, false, 1265);
                return;
            }
        }

        final Message item = getItem(position);
        holder.subject.setText(item.subject);
        holder.send_time.setText(item.send_time);
        holder.from_user.setText(item.from_info);
        // Only status 1 shows the new marker; any other value hides it.
        holder.mIvNew.setVisibility(item.status == 1 ? View.VISIBLE : View.GONE);
        if (editStatus) {
            holder.imgToggleSelected.setVisibility(View.VISIBLE);
            // The toggle's selected state mirrors set membership at bind time.
            holder.imgToggleSelected.setSelected(mSelections.contains(item));
        } else {
            holder.imgToggleSelected.setVisibility(View.GONE);
        }
    }

    public void setEditStatus(boolean isEdit) {
        // The flag is read only in setUpdateView, so visible rows change only when they are bound
        // again.
        editStatus = isEdit;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    public void clearSelectedMessage() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1266)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1266);
            return;
        }

        // Only the selection set is cleared; the message list is left as it is.
        mSelections.clear();
    }

    public void toggleSelection(int position) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, cs, this, thunder, false, 1267)) {
                ThunderUtil.dropVoid(new Object[]{position}, cs, this, thunder, false, 1267);
                return;
            }
        }

        Message message = getItem(position);
        // Toggling the same position twice leaves the set as it was.
        if (mSelections.contains(message)) {
            mSelections.remove(message);
        } else {
            mSelections.add(message);
        }
    }

    public int getSelectedCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1268)) {
            return (Integer) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1268);
        }

        // Selections are first filtered to those with an equal message in mDatas and then counted.
        // For example, with 3 selected messages of which 1 has left the list, the result is 2.
        return CollectionUtil.size(CollectionUtil.filter(mSelections, new CollectionUtil.ItemFilter<Message>() {
            public static Thunder thunder;

            @Override
            public boolean filter(Message obj) {
                if (thunder != null) {
                    Class[] cs = {Message.class};
                    if (ThunderUtil.canDrop(new Object[]{obj}, cs, this, thunder, false, 1263)) {
                        return (boolean) ThunderUtil.drop(new Object[]{obj}, cs, this, thunder, false, 1263);
                    }
                }

                return findMatchingMessage(obj) != null;
            }
        }));
    }

    /**
     * Linear scan with equals; returns the list's own instance rather than the argument, or null
     * when none matches. Each call costs one pass over mDatas, so the callers cost selections
     * times list size.
     */
    private Message findMatchingMessage(Message obj) {
        if (thunder != null) {
            Class[] cs = {Message.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, cs, this, thunder, false, 1269)) {
                return (Message) ThunderUtil.drop(new Object[]{obj}, cs, this, thunder, false, 1269);
            }
        }

        for (Message msg : mDatas) {
            if (msg.equals(obj)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * True if any selected message that still matches a list item has status 1; an empty selection
     * gives false. The status is read from the list's instance, not from the stored selection.
     */
    public boolean hashNewMsg() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1270)) {
            return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1270);
        }

        for (Message selection : mSelections) {
            Message msg = findMatchingMessage(selection);
            if (msg != null && msg.status == 1) {
                return true;
            }
        }

        return false;
    }

    public static Thunder thunder;
}
