package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.adapter.SelectableMessageAdapter;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.viewholder.MessageViewHolder;
import com.netease.xyqcbg.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The xyq message list's adapter: SelectableMessageAdapter's rows and multi-select under the names the
 * xyq list calls, plus the row actions (delete, read) and the accepted-bargain checks.
 */
public class MessageAdapter extends SelectableMessageAdapter {
    /** bargain_status of a message whose counter-offer the seller accepted. */
    private static final int BARGAIN_ACCEPTED = 1;

    public interface OnActionListener {
        void onAction(Message message, int actionId);
    }

    private OnActionListener actionListener;

    public MessageAdapter(Context context, ProductContext config) {
        super(context, config);
    }

    public void attachListView(ListView listView) {
        listView.setAdapter(this);
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    @Override
    protected void setUpdateView(MessageViewHolder holder, int position) {
        super.setUpdateView(holder, position);
        final Message message = getItem(position);
        for (final int id : new int[]{R.id.btn_delete, R.id.btn_read}) {
            View button = holder.mView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(v -> {
                    if (actionListener != null) {
                        actionListener.onAction(message, id);
                    }
                });
            }
        }
    }

    public boolean isAcceptedBargain(Message message) {
        return message != null && message.bargain_status == BARGAIN_ACCEPTED;
    }

    public boolean containsAcceptedBargain() {
        for (Message message : selectedMessages) {
            if (isAcceptedBargain(message)) {
                return true;
            }
        }
        return false;
    }

    public int getSelectedCount() {
        return getValidSelectedCount();
    }

    public boolean hasSelectedUnread() {
        return hasUnreadSelected();
    }

    public List<String> getAllSelectedMsgIds() {
        return getSelectedMsgIds(false);
    }

    /** Ids of the selected messages still in the list; with onlyUnread, of the unread ones. */
    public List<String> getSelectedMsgIds(boolean onlyUnread) {
        List<String> ids = new ArrayList<>();
        for (Message message : getDatas()) {
            if (selectedMessages.contains(message) && (!onlyUnread || message.status == 1)) {
                ids.add(message.msgid);
            }
        }
        return ids;
    }

    /** Whether the select-all box, checked or not, disagrees with the selection. */
    public boolean shouldToggleSelectAll(boolean checked) {
        return isSelectionComplete(checked);
    }

    public void setEditMode(boolean editMode) {
        setSelectMode(editMode);
    }

    public boolean isEditMode() {
        return isSelectMode();
    }

    public void deselectAll() {
        clearSelection();
    }
}
