/*
 * Lists Message rows with optional multi-select. selectedMessages holds the chosen messages;
 * toggleSelection and selectAll fill it, and clearSelection and resetSelection empty it.
 * setUpdateView shows the select markers only in selectMode and reads the set at bind time. No
 * method here refreshes the views after the selection changes. hasUnreadSelected and
 * getValidSelectedCount match selected entries against the current mDatas using equals, so
 * selections that have left the list are ignored there, while isSelectionComplete compares set and
 * list sizes only.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.MessageViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.xyqcbg.model.Message;

import java.util.HashSet;
import java.util.Set;

public class SelectableMessageAdapter extends ViewHolderAdapter<Message, MessageViewHolder> {
    // hotfix hook: when set, patched methods may be redirected
    public static Thunder patchThunder;
    /**
     * Supplies the helper that draws each row's status icon.
     */
    private ProductContext viewConfig;

    /**
     * Membership relies on Message equals and hashCode; because the set is public, callers can
     * read or change it directly.
     */
    public Set<Message> selectedMessages = new HashSet<Message>();
    private boolean selectMode;

    public SelectableMessageAdapter(Context context, ProductContext config) {
        super(context);
        this.viewConfig = config;
    }

    @Override
    protected MessageViewHolder createViewHolder(int position, ViewGroup parent) {
        if (patchThunder != null) {
            Class[] types = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, parent}, types, this, patchThunder, false, 14798)) {
                return (MessageViewHolder) ThunderUtil.drop(new Object[]{position, parent}, types, this, patchThunder, false, 14798);
            }
        }
        ThunderUtil.canTrace(14798);
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        MessageViewHolder viewHolder = new MessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_list_item, parent, false));
        return viewHolder;
    }

    @Override
    protected void setUpdateView(MessageViewHolder holder, int position) {
        if (patchThunder != null) {
            Class[] types = {MessageViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, patchThunder, false, 14799)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, patchThunder, false, 14799);
                return;
            }
        }
        ThunderUtil.canTrace(14799);
        Message msg = getItem(position);
        holder.subjectView.setText(msg.subject);
        holder.sendTimeView.setText(msg.send_time);
        holder.fromView.setText(msg.fromInfo);
        // Status 1 shows the unread marker; hasUnreadSelected uses the same value as unread.
        if (msg.status == 1) {
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
        viewConfig.getBargainBusiness().getPrepayViewHelper().bindStatusIcon(msg, holder.iconHolder.imageView, mContext);
        if (selectMode) {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.selectView.setSelected(selectedMessages.contains(msg));
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the list's own element equal to msg, or null; a linear scan, so callers looping over
     * the selection cost selected times items.
     */
    private Message findMessage(Message msg) {
        if (patchThunder != null) {
            Class[] types = {Message.class};
            if (ThunderUtil.canDrop(new Object[]{msg}, types, this, patchThunder, false, 14803)) {
                return (Message) ThunderUtil.drop(new Object[]{msg}, types, this, patchThunder, false, 14803);
            }
        }
        ThunderUtil.canTrace(14803);
        for (Message message : mDatas) {
            if (message.equals(msg)) {
                return message;
            }
        }
        return null;
    }

    public boolean hasUnreadSelected() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 14804)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 14804);
        }
        ThunderUtil.canTrace(14804);
        for (Message msg : selectedMessages) {
            Message findMsg = findMessage(msg);
            // Status is read from the list's instance that findMessage returns, not from the
            // instance held in the set.
            if (findMsg != null && findMsg.status == 1) {
                return true;
            }
        }
        return false;
    }

    public void selectAll() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 14805)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 14805);
            return;
        }
        ThunderUtil.canTrace(14805);
        // addAll keeps any already-selected entries that are no longer in mDatas.
        selectedMessages.addAll(mDatas);
    }

    public void clearSelection() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 14806)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 14806);
            return;
        }
        ThunderUtil.canTrace(14806);
        selectedMessages.clear();
    }

    public boolean isSelectionComplete(boolean inverted) {
        if (patchThunder != null) {
            Class[] types = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{inverted}, types, this, patchThunder, false, 14807)) {
                return (Boolean) ThunderUtil.drop(new Object[]{inverted}, types, this, patchThunder, false, 14807);
            }
        }
        ThunderUtil.canTrace(14807);
        // Only sizes are compared: 3 selected with 3 items gives true, and inverted gives the
        // opposite; stale entries still count toward the size.
        if (inverted) {
            return selectedMessages.size() != mDatas.size();
        } else {
            return selectedMessages.size() == mDatas.size();
        }
    }

    public int getValidSelectedCount() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 14802)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 14802);
        }
        ThunderUtil.canTrace(14802);
        // Counts selected messages still present in mDatas; for example, 4 selected with one
        // removed from the list gives 3.
        return CollectionUtils.sizeOf(CollectionUtils.filter(selectedMessages, new CollectionUtils.Predicate<Message>() {
            public static Thunder patchThunder;

            @Override
            public boolean filter(Message message) {
                if (patchThunder != null) {
                    Class[] types = {Message.class};
                    if (ThunderUtil.canDrop(new Object[]{message}, types, this, patchThunder, false, 14835)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{message}, types, this, patchThunder, false, 14835);
                    }
                }
                ThunderUtil.canTrace(14835);
                return findMessage(message) != null;
            }
        }));
    }

    public void resetSelection() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 14800)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 14800);
            return;
        }
        ThunderUtil.canTrace(14800);
        // Same effect as clearSelection.
        selectedMessages.clear();
    }

    public void toggleSelection(int position) {
        if (patchThunder != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, types, this, patchThunder, false, 14801)) {
                ThunderUtil.dropVoid(new Object[]{position}, types, this, patchThunder, false, 14801);
                return;
            }
        }
        ThunderUtil.canTrace(14801);
        // Selecting the same position twice removes the message again, matched by equals.
        Message msg = getItem(position);
        if (selectedMessages.contains(msg)) {
            selectedMessages.remove(msg);
        } else {
            selectedMessages.add(msg);
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Leaving select mode does not clear selectedMessages.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

}
