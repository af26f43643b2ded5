/*
 * Backs a gift grid with text cells built in code. It keeps its own copy of the gift list, tracks
 * one selected index, and on a tap reports the cell's position and gift to a listener, but only
 * while selectable is set. Type 2 cells show the held count, and any other type shows the price.
 * setSelectedPosition and clearSelection redraw the grid; the other setters change state only, so
 * callers must refresh the grid themselves.
 */
package com.netease.ccdsroomsdk.activity.giftpanel.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.activity.channel.common.model.GiftModel;
import com.netease.ccdsroomsdk.activity.giftpanel.listener.GiftSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift grid's cells (type 1: the gifts on sale, with their price; type 2: the package, with the
 * count held); a tap on a cell chooses its gift, which the grid shows selected.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.Cell> {
    private final Context context;
    private final int type;
    private final List<GiftModel> data = new ArrayList<>();
    /**
     * Index into data of the selected gift, where -1 means none. It is not checked against the
     * list size when set, but getSelectedGift guards the range.
     */
    private int selectedIndex;
    /**
     * Starts false, so taps report nothing until setSelectable(true) is called.
     */
    private boolean selectable;
    private GiftSelectionListener listener;

    public GiftAdapter(Context context, int orientation, int type, int selectedIndex, List<GiftModel> data,
                       GiftSelectionListener listener) {
        this.context = context;
        this.type = type;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        setData(data);
    }

    /**
     * Copies into the adapter's own list, so later adds or removals on the caller's list don't
     * reach the grid. A null list empties it. The grid is not notified here.
     */
    public void setData(List<GiftModel> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectionListener(GiftSelectionListener listener) {
        this.listener = listener;
    }

    /** The gift at the selected index, or null where none is selected. */
    public GiftModel getSelectedGift() {
        return selectedIndex >= 0 && selectedIndex < data.size() ? data.get(selectedIndex) : null;
    }

    /** Selects the gift of the same sale id in the list (none where it is no longer there). */
    public void setSelectedGift(GiftModel gift) {
        // Reset first so that a gift missing from the list leaves nothing selected. With duplicate
        // sale ids the last match wins: matches at 2 and 5 select 5.
        selectedIndex = -1;
        for (int i = 0; gift != null && i < data.size(); i++) {
            if (data.get(i).SALE_ID == gift.SALE_ID) {
                selectedIndex = i;
            }
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setSelectedPosition(int position, RecyclerView recyclerView) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Cell(cell);
    }

    @Override
    public void onBindViewHolder(Cell holder, int position) {
        GiftModel gift = data.get(position);
        TextView cell = (TextView) holder.itemView;
        cell.setText(gift.NAME + "\n" + (type == 2 ? "x" + gift.cn : String.valueOf(gift.PRICE)));
        // Rebinding after notifyDataSetChanged is what moves the selected look from one cell to
        // another.
        cell.setSelected(position == selectedIndex);
        cell.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind, because the item may have
            // moved since. NO_POSITION means the cell is leaving the grid, so the tap is ignored.
            int at = holder.getAdapterPosition();
            if (selectable && listener != null && at != RecyclerView.NO_POSITION) {
                listener.onGiftSelected(at, data.get(at));
            }
        });
    }

    static class Cell extends RecyclerView.ViewHolder {
        Cell(TextView view) {
            super(view);
        }
    }
}
