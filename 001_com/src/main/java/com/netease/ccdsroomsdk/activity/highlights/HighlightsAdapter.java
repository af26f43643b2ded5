/*
 * Shows a list of highlight items, shared by reference with its owner, as one plain TextView per
 * row. The item type doubles as the view type, so the grid can size the closing row differently.
 */
package com.netease.ccdsroomsdk.activity.highlights;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The highlights grid: each recorded live shows its title; the closing row shows nothing. */
class HighlightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<HighlightItem> items;

    HighlightsAdapter(List<HighlightItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HighlightItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.model != null ? item.model.mTitle : null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
